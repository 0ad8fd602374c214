/*
 * Holds one SEARCH row for SearchDao. The id stays null until SearchDao inserts the row and writes
 * the generated key back, and any field may be null.
 */
package de.greenrobot.sqlite;

/**
 * Entity registered through SearchDao: one search history entry, its text and the time (ms) it
 * was last searched.
 */
public class Search {
    private Long id;
    private String query;
    private Long date;

    public Search() {
    }

    public Search(Long id, String query, Long date) {
        this.id = id;
        this.query = query;
        this.date = date;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuery() {
        return this.query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public Long getDate() {
        return this.date;
    }

    public void setDate(Long date) {
        this.date = date;
    }
}
