package com.valratia.view.photopickup;

import java.io.Serializable;

/**
 * A picture file chosen or taken on the device: its path, file name and time, and the id the
 * server gave it once uploaded (id, uid).
 */
public class Image implements Serializable {
    private static final long serialVersionUID = 1L;

    public String path;
    public String name;
    public long time;
    private String uid;
    private Long id;

    public Image() {
    }

    public Image(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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

    /**
     * Two entries are the same picture when their paths are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Image)) {
            return false;
        }
        Image other = (Image) o;
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
