package com.ximalaya.ting.android.view.emotion;

/**
 * 表情面板对输入框的一次编辑: 插入一段内容或删除一个字符
 */
public class EditModel {

	public enum Action {
		INSERT, DELETE
	}

	private Action action;

	/** 插入的内容 */
	private String content;

	public EditModel(Action action, String content) {
		this.action = action;
		this.content = content;
	}

	public Action getAction() {
		return action;
	}

	public String getContent() {
		return content;
	}
}
