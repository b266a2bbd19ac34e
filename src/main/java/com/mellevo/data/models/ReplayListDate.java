/*
 * Holds one reply under a comment, with the same author, date and text fields as Comments but no
 * reply list of its own, so replies nest only one level. Instances sit in
 * Comments.repliedDetailsByCommentsId and are Serializable, so they travel with their comment.
 */
package com.mellevo.data.models;

import java.io.Serializable;

/** A reply to a comment on a group wall post. */
public class ReplayListDate implements Serializable {
    /**
     * id and postId can only be set; this class has no getter that reads them back.
     */
    private int id;
    private String dateCreated;
    private String createdBy;
    private String description;
    private String name;
    /**
     * Stays 0 until setUserId runs, like the other int fields.
     */
    private int userId;
    private String profilepic;
    private String username;
    private int postId;

    public ReplayListDate() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getProfilepic() {
        return profilepic;
    }

    public void setProfilepic(String profilepic) {
        this.profilepic = profilepic;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }
}
