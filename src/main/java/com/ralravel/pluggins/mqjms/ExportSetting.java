/*
 * Holds the dialog's step-2 choices as a JavaBean, with a getter and setter for each field, so
 * that SettingsWriter's XMLEncoder can save it and SettingsReader's XMLDecoder can rebuild it.
 * Both find the properties through these getter and setter pairs, so a field added without both is
 * neither saved nor loaded. Nothing here checks ranges or nulls; the caller supplies valid values.
 */
package com.ralravel.pluggins.mqjms;

import java.util.Hashtable;

/**
 * The step-2 fields of the dialog, as saved to and loaded from a settings file.
 */
public class ExportSetting {

    private String destination;
    private String replyToDestination;
    private String tempReplyToQM;
    private boolean tempReplyQ;
    private String correlationId;
    private String jmsType;
    private boolean modePersistent;
    private int priority;
    /**
     * Kept as a long and taken as given, with no unit conversion or check here.
     */
    private long timeToLive;
    private boolean targetClientJMS;
    /**
     * Starts as an empty table rather than null, so a fresh setting gives PropertyTableModel's
     * constructor entries to read; a value passed to setPropList must also be non-null, as that
     * constructor iterates it.
     */
    private Hashtable propList = new Hashtable();

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getReplyToDestination() {
        return replyToDestination;
    }

    public void setReplyToDestination(String replyToDestination) {
        this.replyToDestination = replyToDestination;
    }

    public String getTempReplyToQM() {
        return tempReplyToQM;
    }

    public void setTempReplyToQM(String tempReplyToQM) {
        this.tempReplyToQM = tempReplyToQM;
    }

    public boolean isTempReplyQ() {
        return tempReplyQ;
    }

    public void setTempReplyQ(boolean tempReplyQ) {
        this.tempReplyQ = tempReplyQ;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    public String getJmsType() {
        return jmsType;
    }

    public void setJmsType(String jmsType) {
        this.jmsType = jmsType;
    }

    public boolean isModePersistent() {
        return modePersistent;
    }

    public void setModePersistent(boolean modePersistent) {
        this.modePersistent = modePersistent;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getTimeToLive() {
        return timeToLive;
    }

    public void setTimeToLive(long timeToLive) {
        this.timeToLive = timeToLive;
    }

    public boolean isTargetClientJMS() {
        return targetClientJMS;
    }

    public void setTargetClientJMS(boolean targetClientJMS) {
        this.targetClientJMS = targetClientJMS;
    }

    /**
     * Returns the table itself, so changes made through the result change this setting.
     */
    public Hashtable getPropList() {
        return propList;
    }

    public void setPropList(Hashtable propList) {
        this.propList = propList;
    }
}
