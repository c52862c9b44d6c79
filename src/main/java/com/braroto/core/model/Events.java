/*
 * Plain data holder for one stored link: a nullable Long id, the link text and the Date it was
 * saved; ManageEvent builds it with the link-and-date constructor and hands instances to
 * EventsDao.
 */
package com.braroto.core.model;

import java.util.Date;

public class Events {

	private Long id;
	private String link_to_send;
    private Date date;

    public Events() {
    }
    
    public Events(Long id) {
        this.id = id;
    }

    /**
     * Leaves id null, as saveLink does before insert.
     */
    public Events(String link_to_send, Date date) {
        this.link_to_send = link_to_send;
        this.date = date;
    }


    public Events(Long id, String link_to_send, Date date) {
        this.id = id;
        this.link_to_send = link_to_send;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLink_to_send() {
        return link_to_send;
    }

    public void setLink_to_send(String link_to_send) {
        this.link_to_send = link_to_send;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
	
    
}
