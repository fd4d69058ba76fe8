/*
 * Holds one note entry's text and creation time as strings, stored and returned exactly as set,
 * with no parsing or checks.
 */
package hq88.learn.model;

public class NoteDetailListModel {

	private String note;
	private String createTime;

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
