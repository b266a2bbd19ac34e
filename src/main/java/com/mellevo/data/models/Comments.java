/*
 * Holds one comment on a wall post, with the replies under it, as a Serializable bean filled
 * through setters. A GroupPostsDataModel keeps a list of these, and each comment keeps its own
 * list of ReplayListDate replies, so serializing a post carries its whole tree of post, comments
 * and replies.
 */
package com.mellevo.data.models;

import java.io.Serializable;
import java.util.List;

/** A comment on a group wall post, with its replies. */
public class Comments implements Serializable {
    /**
     * Stays 0 until setId is called, as do the other int fields.
     */
    private int id;
    private String dateCreated;
    private String createdBy;
    private String description;
    private String name;
    private int userId;
    private String profilepic;
    private String username;
    /**
     * Null until it is set; the getter hands back this same list rather than a copy, so changes
     * made through it change this comment.
     */
    private List<ReplayListDate> repliedDetailsByCommentsId;
    /**
     * Kept as text, unlike the int counts in GroupPostsDataModel, and nothing here ties it to the
     * size of repliedDetailsByCommentsId.
     */
    private String repliedCount;
    private int postId;
    private int adapterPosition;

    public Comments() {
    }

    public int getId() {
        return id;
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

    public List<ReplayListDate> getRepliedDetailsByCommentsId() {
        return repliedDetailsByCommentsId;
    }

    /**
     * Java serialization of this object also needs the List passed here to be serializable.
     */
    public void setRepliedDetailsByCommentsId(List<ReplayListDate> repliedDetailsByCommentsId) {
        this.repliedDetailsByCommentsId = repliedDetailsByCommentsId;
    }

    public String getRepliedCount() {
        return repliedCount;
    }

    public void setRepliedCount(String repliedCount) {
        this.repliedCount = repliedCount;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }
}
