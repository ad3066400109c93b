/*
 * Carries the descriptive data of one media item as a plain bean: an int type and ten String
 * fields, each with a getter and a setter. Setters store the argument as given, null or empty
 * included, and getters return it unchanged, with no validation or derived values. Until set, type
 * is 0 and every String field is null.
 */
package com.info.model;

public class InfoBean {
    // 类型
    private int type;
    
    // 标题
    private String title;
    
    // 演唱者
    private String artist;
    
    // 专辑名
    private String album;
    
    // 流派
    private String genre;
    
    // 总时长
    private String duration;
    
    // 资源路径
    private String path;
    
    // 专辑封面
    private String cover;
    
    // 歌词
    private String lyric;
    
    // 歌曲播放地址
    private String url;
    
    // 歌曲来源
    private String source;

	/**
	 * No range of type values is enforced here, so any int is accepted.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getDuration() {
		return duration;
	}

	/**
	 * Duration is stored as text, so parsing it or formatting it as a time is left to callers.
	 */
	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getLyric() {
		return lyric;
	}

	public void setLyric(String lyric) {
		this.lyric = lyric;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
