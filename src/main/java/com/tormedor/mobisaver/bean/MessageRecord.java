package com.tormedor.mobisaver.bean;

/**
 * One stored WhatsApp message, a row of table WHATS_APP_DB (see WhatsAppDbDao for the column of
 * each field). extra2 is the row's UNIQUE key.
 */
public class MessageRecord {
    private Long key;
    private int type;
    private String address;
    private String body;
    private String date;
    private String contactName;
    private long size;
    private boolean read;
    private boolean deleted;
    private String extra;
    private String extra2;

    public MessageRecord() {
    }

    public MessageRecord(Long key, int type, String address, String body, String date, String contactName,
                         long size, boolean read, boolean deleted, String extra, String extra2) {
        this.key = key;
        this.type = type;
        this.address = address;
        this.body = body;
        this.date = date;
        this.contactName = contactName;
        this.size = size;
        this.read = read;
        this.deleted = deleted;
        this.extra = extra;
        this.extra2 = extra2;
    }

    public Long getKey() {
        return key;
    }

    public void setKey(Long key) {
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }
}
