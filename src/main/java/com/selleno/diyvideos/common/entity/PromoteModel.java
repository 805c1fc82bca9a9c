/*
 * Gson-mapped promotion payload: an active flag and a list of AppModel entries. Unlike the other
 * models here, it is not Serializable.
 */
package com.selleno.diyvideos.common.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromoteModel {
    @SerializedName("active")
    private boolean active;
    /**
     * Package-private, unlike active, and null when the JSON has no data key.
     */
    @SerializedName("data")
    List<AppModel> data;

    public List<AppModel> getData() {
        return data;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setData(List<AppModel> data) {
        this.data = data;
    }
}
