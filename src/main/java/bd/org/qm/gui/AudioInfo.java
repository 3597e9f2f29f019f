package bd.org.qm.gui;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One playlist item: a title and the media's file path or URL. The position is the item's index
 * in the playlist and is not part of the JSON.
 */
public class AudioInfo {
	private static final String KEY_TITLE = "title";
	private static final String KEY_PATH = "path";

	private final String title;
	private final String path;
	private int position;

	public AudioInfo(String title, String path) {
		this.title = title;
		this.path = path;
	}

	public static AudioInfo fromJSON(JSONObject object) throws JSONException {
		return new AudioInfo(object.getString(KEY_TITLE), object.getString(KEY_PATH));
	}

	public JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put(KEY_TITLE, title);
			object.put(KEY_PATH, path);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	public String getTitle() {
		return title;
	}

	public String getPath() {
		return path;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
