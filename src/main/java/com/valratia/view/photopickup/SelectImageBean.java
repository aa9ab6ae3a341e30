/*
 * A plain serializable holder for one picture, passed between screens in intent extras;
 * BGASortableNinePhotoLayout shows url when it is non-empty and path otherwise.
 */
package com.valratia.view.photopickup;

import java.io.Serializable;

/**
 * A picture to show or edit: either on the server (url, with its id there) or on the device
 * (path), with a name.
 */
public class SelectImageBean implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so it can be null for a picture that has no id.
     */
    private Long id;
    private String name;
    private String url;
    private String path;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
