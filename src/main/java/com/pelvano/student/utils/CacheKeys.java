/*
 * Builds string keys for cached blog and team images, files and database entries. Each key joins a
 * prefix, a kind and an id with underscores, and the class also exposes one shared expiry time.
 */
package com.pelvano.student.utils;

public class CacheKeys {

	@SuppressWarnings("unused")
	private static String BLOG_PREFIX = "blog";
	@SuppressWarnings("unused")
	private static String TEAM_PREFIX = "team";
	@SuppressWarnings("unused")
	private static String IMG_SUFFIX = "img";
	@SuppressWarnings("unused")
	private static String FILE_SUFFIX = "file";
	@SuppressWarnings("unused")
	private static String DB_SUFFIX = "db";
	@SuppressWarnings("unused")
	private static int EXPIRE_MS = 2 * 24 * 3600 * 1000; // milliseconds

	/**
	 * For example, id "42" gives "blog_img_42", and a null id is concatenated as the text "null".
	 */
	public static String getBlogImgKey(String id) {
		return BLOG_PREFIX + "_" + IMG_SUFFIX + "_" + id;
	}

	public static String getBlogFileKey(String id) {
		return BLOG_PREFIX + "_" + FILE_SUFFIX + "_" + id;
	}

	public static String getBlogDbKey(String id) {
		return BLOG_PREFIX + "_" + DB_SUFFIX + "_" + id;
	}

	public static int getExpireMs() {
		return EXPIRE_MS;
	}

	public static String getTeamImgKey(String id) {
		return TEAM_PREFIX + "_" + IMG_SUFFIX + "_" + id;
	}

	public static String getTeamFileKey(String id) {
		return TEAM_PREFIX + "_" + FILE_SUFFIX + "_" + id;
	}

	public static String getTeamDbKey(String id) {
		return TEAM_PREFIX + "_" + DB_SUFFIX + "_" + id;
	}

}
