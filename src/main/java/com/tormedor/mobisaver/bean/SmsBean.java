package com.tormedor.mobisaver.bean;

/**
 * One message of the SMS backup: the sms provider's columns as strings (SmsExporter writes them,
 * SmsImporter reads them back). All fields start null.
 */
public class SmsBean {

    public String address;

    public String person;

    public String date;

    public String protocol;

    public String read;

    public String status;

    public String type;

    public String replyPathPresent;

    public String body;

    public String locked;

    public String errorCode;

    public String seen;

    public String serviceCenter;

    public String dateSent;
}
