/*
 * Supplies the database file name and schema version, extending Schema.
 */
package com.garriza.sqlite;

public class DBSchema extends Schema
{
    final static String DATABASE_NAME     = "VSPublishers.db";
    final static int    DATABASE_VERSION  = 1;
}
