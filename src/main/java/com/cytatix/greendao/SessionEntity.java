package com.cytatix.greendao;

/**
 * Entity mapped to table "SESSION_ENTITY".
 * The server session, one row (id 1). Parsed by Gson from the server's "session" object
 * and sent back in every request.
 */
public class SessionEntity {

    private Long id;
    private String uid;
    private String sid;

    public SessionEntity() {
    }

    public SessionEntity(Long id, String uid, String sid) {
        this.id = id;
        this.uid = uid;
        this.sid = sid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

}
