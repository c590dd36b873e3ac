/*
 * Paging metadata from a JSON response; fields are boxed Integer, so any key absent from the JSON
 * stays null and must be checked before unboxing.
 */
package com.fendario.android.vr.owner.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pagination {

    @Expose
    @SerializedName("limit")
    public Integer limit;

    @Expose
    @SerializedName("offset")
    public Integer offset;

    @Expose
    @SerializedName("page_size")
    public Integer pageSize;

    @Expose
    @SerializedName("total")
    public Integer total;

    @Expose
    @SerializedName("next_page_link")
    public String nextPageLink;
}
