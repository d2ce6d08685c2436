/*
 * Holds an event's title, description, date and time as strings, along with pushKey and
 * partnerImageUrl. Only the first four have getters; the other two are set through the
 * six-argument constructor and never read back here. The empty constructor leaves every field
 * null.
 */
package com.bellerio.ami.models;

public class EventInfo {
  private String eventTitle;
  private String eventDescription;
  private String eventDate;
  private String eventTime;
  private String pushKey;
  private String partnerImageUrl;

  public EventInfo() {
  }

  public EventInfo(String eventTitle, String eventDescription, String eventDate, String eventTime, String pushKey, String partnerImageUrl) {
    this.eventTitle = eventTitle;
    this.eventDescription = eventDescription;
    this.eventDate = eventDate;
    this.eventTime = eventTime;
    this.pushKey = pushKey;
    this.partnerImageUrl = partnerImageUrl;
  }

  public String getEventTitle() {
    return eventTitle;
  }

  public String getEventDescription() {
    return eventDescription;
  }

  public String getEventDate() {
    return eventDate;
  }

  public String getEventTime() {
    return eventTime;
  }
}
