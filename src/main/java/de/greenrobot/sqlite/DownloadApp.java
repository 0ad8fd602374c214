/*
 * Row object for the DOWNLOAD_APP table. It holds fifteen persisted values, keyed by id, plus two
 * in-memory-only fields. DownloadAppDao fills it through the full constructor or the setters and
 * reads it back through the getters.
 */
package de.greenrobot.sqlite;

import com.a.a.d.c;

public class DownloadApp {
    /**
     * Null until the row is inserted; DownloadAppDao.updateKeyAfterInsert then sets it to the new
     * row id.
     */
    private Long id;
    private String appid;
    private String pkgname;
    private String appname;
    private String version;
    private String imgurl;
    private Long size;
    private Long donesize;
    private Integer state;
    private Long lasttime;
    private String url;
    private String path;
    private Boolean autoResume;
    private Boolean autoRename;
    private String fileName;
    /**
     * Has no column in DOWNLOAD_APP, so it is neither saved nor restored; it starts null.
     */
    private c handler;
    /**
     * Also not persisted. It is true only after setIsDoUpdate(true) on this instance; a freshly
     * loaded row starts false.
     */
    private Boolean isDoUpdate = false;

    public DownloadApp() {
    }

    public DownloadApp(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the DAO's property ordinals 0 to 14, which readEntity relies on
     * when it builds an object from a cursor.
     */
    public DownloadApp(Long id, String appid, String pkgname, String appname, String version, String imgurl, Long size, Long donesize, Integer state, Long lasttime, String url, String path, Boolean autoResume, Boolean autoRename, String fileName) {
        this.id = id;
        this.appid = appid;
        this.pkgname = pkgname;
        this.appname = appname;
        this.version = version;
        this.imgurl = imgurl;
        this.size = size;
        this.donesize = donesize;
        this.state = state;
        this.lasttime = lasttime;
        this.url = url;
        this.path = path;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.fileName = fileName;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppid() {
        return this.appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPkgname() {
        return this.pkgname;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public String getAppname() {
        return this.appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getImgurl() {
        return this.imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    /**
     * Never returns null, so the DAO binds 0 rather than NULL. For example, a record saved with
     * size null is read back as 0.
     */
    public Long getSize() {
        return this.size == null ? 0L : this.size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    /**
     * Like getSize: a null donesize is stored and later read as 0.
     */
    public Long getDonesize() {
        return this.donesize == null ? 0L : this.donesize;
    }

    public void setDonesize(Long donesize) {
        this.donesize = donesize;
    }

    public Integer getState() {
        return this.state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Long getLasttime() {
        return this.lasttime;
    }

    public void setLasttime(Long lasttime) {
        this.lasttime = lasttime;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Boolean getAutoResume() {
        return this.autoResume;
    }

    public void setAutoResume(Boolean autoResume) {
        this.autoResume = autoResume;
    }

    public Boolean getAutoRename() {
        return this.autoRename;
    }

    public void setAutoRename(Boolean autoRename) {
        this.autoRename = autoRename;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public c getHandler() {
        return this.handler;
    }

    public void setHandler(c handler) {
        this.handler = handler;
    }

    public Boolean getIsDoUpdate() {
        return this.isDoUpdate;
    }

    public void setIsDoUpdate(Boolean isDoUpdate) {
        this.isDoUpdate = isDoUpdate;
    }
}
