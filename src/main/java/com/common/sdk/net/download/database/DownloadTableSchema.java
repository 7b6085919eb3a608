/*
 * Builds the CREATE TABLE statement for the file_detailed table that DownloadDatabase2 reads and
 * writes. IF NOT EXISTS lets it run repeatedly, and id is an autoincrement row id separate from
 * key, which carries no unique constraint.
 */
package com.common.sdk.net.download.database;

public class DownloadTableSchema
{
  public static String getCreateTableSql()
  {
    return "CREATE TABLE IF NOT EXISTS file_detailed (" + "id integer PRIMARY KEY AUTOINCREMENT" + "," + "key" + " char" + "," + "type" + " integer" + "," + "state" + " integer" + "," + "download_path" + " char" + "," + "filesize" + " long" + "," + "thread_num" + " integer" + "," + "already_size" + " long" + "," + "sd_path" + " char" + "," + "download_time" + " char" + "," + "isbuild" + " integer" + "," + "version_code" + " integer" + "," + "file_name" + " char" + "," + "suffix_name" + " char" + "," + "download_source" + " integer" + "," + "download_priority" + " integer" + "," + "package_name" + " char" + "," + "download_path_two" + " char" + "," + "cate_code" + " integer" + "," + "icon_pic_path" + " char" + ")";
  }
}
