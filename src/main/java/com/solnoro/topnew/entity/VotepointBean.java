/*
 * Holds one vote option: read-only id, title, count, image, addtime, context, source and editor
 * strings, plus two flags that callers set. Choose starts false and canChoose starts true, so a
 * new item is unpicked but pickable until a caller turns canChoose off.
 */
package com.solnoro.topnew.entity;

public class VotepointBean extends BaseBean {

	private String id;
	private String title;
	private String count;
	private String image;
	private String addtime;
	private String context;
	private String source;
	private String editor;
	private boolean choose;
	private boolean canChoose = true;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCount() {
		return count;
	}

	public String getImage() {
		return image;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getContext() {
		return context;
	}

	public String getSource() {
		return source;
	}

	public String getEditor() {
		return editor;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

	public boolean isCanChoose() {
		return canChoose;
	}

	public void setCanChoose(boolean canChoose) {
		this.canChoose = canChoose;
	}
}
