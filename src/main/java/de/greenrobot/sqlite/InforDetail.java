/*
 * Plain entity with a Long id and three String fields, all null unless set. It has no logic or
 * persistence code of its own. The three constructors set nothing, only the id, or all four
 * values.
 */
package de.greenrobot.sqlite;

public class InforDetail {
    /**
     * Stays null until it is set, either by the id constructor, the four-argument constructor or
     * setId.
     */
    private Long id;
    private String inforid;
    private String iscai;
    private String iszan;

    public InforDetail() {
    }

    public InforDetail(Long id) {
        this.id = id;
    }

    /**
     * Arguments are taken in declaration order: id, then inforid, iscai and iszan.
     */
    public InforDetail(Long id, String inforid, String iscai, String iszan) {
        this.id = id;
        this.inforid = inforid;
        this.iscai = iscai;
        this.iszan = iszan;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInforid() {
        return this.inforid;
    }

    public void setInforid(String inforid) {
        this.inforid = inforid;
    }

    public String getIscai() {
        return this.iscai;
    }

    public void setIscai(String iscai) {
        this.iscai = iscai;
    }

    public String getIszan() {
        return this.iszan;
    }

    public void setIszan(String iszan) {
        this.iszan = iszan;
    }
}
