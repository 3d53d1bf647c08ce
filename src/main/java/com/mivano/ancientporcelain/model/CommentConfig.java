/*
 * Mutable holder whose fields are public and mostly have no setters, so callers assign them
 * directly; commentType stays null until set.
 */
package com.mivano.ancientporcelain.model;

/** What the comment box is opened for: a new comment, or a reply to the named user at a list position. */
public class CommentConfig {
    public enum Type { PUBLIC, REPLY }

    public int circlePosition;
    public Type commentType;
    public String name;

    public Type getCommentType() { return commentType; }
    public String getName() { return name; }
}
