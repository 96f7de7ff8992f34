package com.evvavo.funnysoundsfactory;

/**
 * One row of the sounds table: its id, name (raw resource name or SD file name), category and
 * favourite flag (1 for a favourite).
 */
public class FunnySound {

	private long id;
	private String name;
	private String category;
	/**
	 * 1 marks a favourite and 0 does not; the tests read back 0 once a favourite is removed.
	 */
	private int favourite;

	/**
	 * Values are kept as given; nothing checks that favourite is 0 or 1.
	 */
	public FunnySound(long id, String name, String category, int favourite) {
		this.id = id;
		this.name = name;
		this.category = category;
		this.favourite = favourite;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCategory() {
		return category;
	}

	public int getFavourite() {
		return favourite;
	}
}
