/*
 * Holds one group wall post as a Serializable bean filled through setters and read through
 * getters: its author's details, its attachment fields, its like and comment counts and the list
 * of Comments under it. The counts are stored apart from the list and need not match its size.
 */
package com.mellevo.data.models;

import java.io.Serializable;
import java.util.List;

/** A post on the group wall, with its comments. */
public class GroupPostsDataModel implements Serializable {
    private int id;
    private String description;
    private String createdBy;
    private String dateCreated;
    /**
     * Image, file name and file path are three separate strings, and none of them is derived from
     * another here.
     */
    private String postImage;
    private String fileName;
    private String filePath;
    private String name;
    private int userId;
    private String profilepic;
    private String username;
    private String userType;
    /**
     * Null until setComments runs; getComments returns this same list, so edits made through it
     * change the post.
     */
    private List<Comments> comments;
    /**
     * Set on its own through setCommentsCount, and nothing here keeps it equal to comments.size(),
     * so a post can report 12 comments while holding 3.
     */
    private int commentsCount;
    private int postLikesCount;
    /**
     * Held as text rather than as a boolean; the getter returns it unchanged.
     */
    private String likedPost;
    /**
     * False by default, and read back through getIsMyGroup rather than through an is-prefixed
     * getter.
     */
    private boolean isMyGroup;

    public GroupPostsDataModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getPostImage() {
        return postImage;
    }

    public void setPostImage(String postImage) {
        this.postImage = postImage;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public List<Comments> getComments() {
        return comments;
    }

    /**
     * Java serialization of a post needs this list, and each Comments in it with its replies, to
     * be serializable too.
     */
    public void setComments(List<Comments> comments) {
        this.comments = comments;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public int getPostLikesCount() {
        return postLikesCount;
    }

    public void setPostLikesCount(int postLikesCount) {
        this.postLikesCount = postLikesCount;
    }

    public String getLikedPost() {
        return likedPost;
    }

    public void setLikedPost(String likedPost) {
        this.likedPost = likedPost;
    }

    public boolean getIsMyGroup() {
        return isMyGroup;
    }

    public void setIsMyGroup(boolean isMyGroup) {
        this.isMyGroup = isMyGroup;
    }
}
