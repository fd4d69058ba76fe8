/*
 * Holds one note-list row: the course name, the note time and the latest note text, all kept as
 * strings with no parsing.
 */
package hq88.learn.model;

public class LearnNoteListModel {

	private String courseName;
	private String noteTime;
	private String lastNote;

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getNoteTime() {
		return noteTime;
	}

	public void setNoteTime(String noteTime) {
		this.noteTime = noteTime;
	}

	public String getLastNote() {
		return lastNote;
	}

	public void setLastNote(String lastNote) {
		this.lastNote = lastNote;
	}

}
