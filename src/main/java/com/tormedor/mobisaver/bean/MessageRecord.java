/*
 * Plain mutable holder for one stored message. It is filled either through the no-argument
 * constructor and the setters, or in one call through the full constructor, and each getter
 * returns its field unchanged with no check, default or conversion.
 */
package com.tormedor.mobisaver.bean;

/**
 * One stored WhatsApp message, a row of table WHATS_APP_DB (see WhatsAppDbDao for the column of
 * each field). key is the row's UNIQUE key.
 */
public class MessageRecord {
    /**
     * Boxed, so it can be null, unlike the primitive fields, which start at 0 or false after the
     * no-argument constructor.
     */
    private Long id;
    private int beDeleted;
    private String account;
    private String memberList;
    private String body;
    private String fileName;
    private long date;
    private boolean isFromMe;
    private boolean sendFailed;
    private String senderName;
    private String key;

    public MessageRecord() {
    }

    /**
     * Arguments follow the field order; neighbouring parameters share types (the four Strings from
     * account to fileName, the two booleans), so swapped arguments still compile and land in the
     * wrong fields.
     */
    public MessageRecord(Long id, int beDeleted, String account, String memberList, String body, String fileName,
                         long date, boolean isFromMe, boolean sendFailed, String senderName, String key) {
        this.id = id;
        this.beDeleted = beDeleted;
        this.account = account;
        this.memberList = memberList;
        this.body = body;
        this.fileName = fileName;
        this.date = date;
        this.isFromMe = isFromMe;
        this.sendFailed = sendFailed;
        this.senderName = senderName;
        this.key = key;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * beDeleted is an int, not a boolean; the bean stores whatever value it is given.
     */
    public int getBeDeleted() {
        return beDeleted;
    }

    public void setBeDeleted(int beDeleted) {
        this.beDeleted = beDeleted;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getMemberList() {
        return memberList;
    }

    public void setMemberList(String memberList) {
        this.memberList = memberList;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Boolean getters keep the get prefix, as getSendFailed does, so callers look them up by these
     * names.
     */
    public boolean getIsFromMe() {
        return isFromMe;
    }

    public void setIsFromMe(boolean isFromMe) {
        this.isFromMe = isFromMe;
    }

    public boolean getSendFailed() {
        return sendFailed;
    }

    public void setSendFailed(boolean sendFailed) {
        this.sendFailed = sendFailed;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
