package com.fendario.android.vr.owner.dto.app;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One node of the v3 navigation tree, as read by Gson from the navigation API, the cached
 * preference and the default raw resource. A node has either a site-relative link or an absolute
 * url, and may hold child nodes.
 */
public class Navigation {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("label")
    private String label;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("link")
    private String link;

    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("items")
    private List<Navigation> items = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public String getLink() {
        return link;
    }

    public String getKey() {
        return key;
    }

    /**
     * Never null: a node whose JSON has no or a null "items" reads as having no children.
     */
    public List<Navigation> getItems() {
        return items == null ? Collections.<Navigation>emptyList() : items;
    }

    @Override
    public String toString() {
        return "Navigation{id=" + id + ", label=" + label + ", url=" + url + ", link=" + link
                + ", key=" + key + ", items=" + getItems().size() + "}";
    }
}
