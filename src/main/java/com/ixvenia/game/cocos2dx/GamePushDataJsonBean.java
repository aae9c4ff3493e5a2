/*
 * Holds the decoded push answer; the field names match the JSON keys, so renaming one breaks the
 * mapping.
 */
package com.ixvenia.game.cocos2dx;

import com.ixvenia.sqlt.framemessageback.bean.BaseJsonBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The push URL's answer: {"msglist":[{"title":"...","content":"..."}]}.
 */
public class GamePushDataJsonBean extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	public ArrayList<GamePushData> msglist;

	public static class GamePushData implements Serializable {
		private static final long serialVersionUID = 1L;
		public String title;
		public String content;
	}
}
