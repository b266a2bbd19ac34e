package com.mellevo.data.models;

import java.io.Serializable;

/** The group and post ids returned when a post is created or edited. */
public class GroupPostDataModel implements Serializable {
    private String groupId;
    private String postId;

    public GroupPostDataModel() {
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
