/*
 * Comment that adds a list of CommentTwo replies to the fields it inherits.
 */
package com.solnoro.topnew.entity;

import java.util.List;

public class Comment extends CommentTwo {
	private List<CommentTwo> newsReplyReply;

	public Comment() {
	}

	public Comment(String username, String addtime, String content) {
		super(username, addtime, content);
	}

	/**
	 * Null when no replies were filled in, since neither constructor sets it.
	 */
	public List<CommentTwo> getNewsReplyReply() {
		return newsReplyReply;
	}
}
