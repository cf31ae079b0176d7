/*
 * Defines the SQL schema for dining areas and tables: one name constant per table, a row-key
 * constant, and two nested classes that hold column names and return create, drop and delete-all
 * statements as strings. Table carries an area_id text column alongside Area's text id. The schema
 * declares no foreign key between them.
 */
package com.dortevel.menu.dao.table;

/**
 * 台位资料库
 *
 */
public class TableStore {
	public static final String T_AREA = "areas";
	public static final String T_TABLE = "tables";

	/**
	 * Same value as MenuStore._ID and PrintStore.Base._ID, but declared separately, so changing
	 * one does not change the others.
	 */
	public static final String _ID = "_id";

	/**
	 * 
	 * 台位区域表，代表一个区域。包含区域名、时价调整百分比、就餐人数、服务费模式、服务费、消费限额、低消金额、最低消费等字段信息。
	 */
	public static class Area {

		public static final String ID = "id";
		public static final String CODE = "code";
		public static final String NAME = "name";
		public static final String PEOPLE_NUM = "people_num";

		/**
		 * SERVICE_MODE is stored in a column named mode, which defaults to 1. The other service
		 * and payment columns default to 0.
		 */
		public static final String SERVICE_MODE = "mode";
		public static final String SERVICE_PAY = "service_pay";
		public static final String RATE = "rate";
		public static final String QUOTA = "quota";

		public static final String IS_DISCOUNT = "is_discount";
		public static final String LOWEST_PAY = "lowest_pay";
		public static final String IS_ENTER = "is_enter";

		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			// QUOTA is declared Float with default 0.0 and is the only non-integer number column.
			// PEOPLE_NUM has no default, so an area inserted without it reads back NULL.
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_AREA).append("(").append(_ID)
					.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(ID).append(" VARCHAR,").append(CODE)
					.append(" VARCHAR,").append(NAME).append(" VARCHAR,").append(PEOPLE_NUM).append(" INTEGER,")
					.append(SERVICE_MODE).append(" INTEGER default 1,").append(SERVICE_PAY)
					.append(" INTEGER default 0,").append(RATE).append(" INTEGER default 0,").append(QUOTA)
					.append(" Float default 0.0,").append(IS_DISCOUNT).append(" INTEGER default 0,").append(LOWEST_PAY)
					.append(" INTEGER default 0,").append(IS_ENTER).append(" INTEGER default 0").append(");");
			return sql.toString();
		}

		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_AREA;
		}

		public static String delContent() {
			return "DELETE FROM " + T_AREA;
		}
	}

	/**
	 * 台位资料库，包含台位名称、台位编号、就餐人数、所属区域等字段信息
	 * 
	 *
	 */
	public static class Table {
		public static final String ID = "id";
		public static final String CODE = "code";
		public static final String AREA_ID = "area_id";
		public static final String NAME = "name";
		public static final String PEOPLE_NUM = "people_num";

		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_TABLE).append("(").append(_ID)
					.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(ID).append(" VARCHAR,").append(CODE)
					.append(" VARCHAR,").append(AREA_ID).append(" VARCHAR,").append(NAME).append(" VARCHAR,")
					.append(PEOPLE_NUM).append(" INTEGER").append(");");
			return sql.toString();
		}

		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_TABLE;
		}

		public static String delContent() {
			return "DELETE FROM " + T_TABLE;
		}
	}
}
