/* Stand-in for Umeng push: one pushed message, with the fields the app reads. */
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
	public String display_type = "notification";
	public String after_open = "go_app";
	public int builder_id = 0;
	public String title = "";
	public String text = "";
	public String custom = "";
	public Map<String, String> extra = null;
}
