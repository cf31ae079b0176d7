/*
 * Holds the SQL schema for the local menu database as string constants and small static builders:
 * one table-name constant per table at the top, and one nested class per table that lists that
 * table's column names and returns its statements as text. createTableSql gives the CREATE
 * statement, and in most classes dropTableSql removes the table and delContent empties it. Column
 * constants double as the keys for reading and writing rows. Every create statement starts with
 * the shared _id column as an autoincrementing integer key, followed by the table's own columns.
 * Nothing here opens a database or runs a statement.
 */
package com.dortevel.menu.dao.table;

/**
 * 资料库存储配置类
 *
 */
public final class MenuStore {

	/**
	 * Name of the local row key that every create statement in this class puts first as INTEGER
	 * PRIMARY KEY AUTOINCREMENT. It is a different column from the id columns the nested classes
	 * declare, so a row can carry both a locally assigned _id and its own id value.
	 */
	public static final String _ID = "_id";

	/**
	 * Each nested class reads its own table-name constant in createTableSql, dropTableSql and
	 * delContent. Renaming a table therefore means changing only the constant here. A table
	 * already created under the old name stays in the database untouched.
	 */
	public static final String T_STAFF_PERMISSION = "staff_permission";
	public static final String T_DEPARTMENT = "department";
	public static final String T_STAFF = "staff";
	public static final String T_PAY_WAY = "pay_way";
	public static final String T_TEA = "tea";
	public static final String T_MARKET = "market";
	public static final String T_DISCOUNT_PLAN_DISCOUNT = "discount_plan_discount";
	public static final String T_DISCOUNT_PLAN = "discount_plan";
	public static final String T_PRINT = "print";
	public static final String T_COOKPAGE_DISH = "cookpage_dishes";
	public static final String T_COOKPAGE = "cookpage";
	public static final String T_COOKBOOK = "cookbook";
	public static final String T_TEMPLATE_PAGE = "template_page";
	public static final String T_TEMPLATE = "template";
	public static final String T_COOKBOOK_CATEGORY = "cookbook_category";

	/**
	 * 点评标签表（表名为tea）
	 * 
	 */
	public static class Tea {
		/**
		 * Stored as VARCHAR and independent of the _id key. The schema declares no UNIQUE
		 * constraint, so the same id value may appear on more than one row.
		 */
		public static final String ID = "id";
		public static final String DISH_ID = "dish_id";
		public static final String MARKET_ID = "market_id";
		public static final String AREA_ID = "area_id";
		public static final String TYPE = "type";

		/**
		 * Appends column names and types in a fixed order. IF NOT EXISTS makes a second call a
		 * no-op, so an existing table keeps its old columns even after this list changes. TYPE
		 * defaults to 0, so an insert that omits it stores 0; other omitted columns are NULL.
		 */
		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_TEA).append("(").append(MenuStore._ID)
					.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(ID).append(" VARCHAR,").append(DISH_ID)
					.append(" VARCHAR ,").append(MARKET_ID).append(" VARCHAR,").append(AREA_ID).append(" VARCHAR,")
					.append(TYPE).append(" INTEGER default 0").append(");");
			return sql.toString();
		}

		/**
		 * IF EXISTS lets this run without error on a database where the table was never created.
		 * Running it and then createTableSql rebuilds the table empty with the current column
		 * list.
		 */
		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_TEA;
		}

		/**
		 * Has no WHERE clause, so it removes every row but keeps the table and its columns. Under
		 * SQLite's AUTOINCREMENT the _id counter is not reset, so rows inserted afterwards get _id
		 * values above the deleted ones.
		 */
		public static String delContent() {
			return "DELETE FROM " + T_TEA;
		}
	}

	/**
	 * 员工权限表
	 *
	 */
	public static class StaffPermission {
		/**
		 * Each row holds one staff-to-permission pair: STAFF_ID is text and PERMISSION_ID is an
		 * INTEGER. The table has no UNIQUE constraint, so the same pair can be stored twice unless
		 * the writer checks first.
		 */
		public static final String STAFF_ID = "staff_id";
		public static final String PERMISSION_ID = "permission_id";

		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_STAFF_PERMISSION).append("(").append(_ID)
					.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(STAFF_ID).append(" VARCHAR,")
					.append(PERMISSION_ID).append(" INTEGER").append(");");
			return sql.toString();
		}

		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_STAFF_PERMISSION;
		}

		public static String delContent() {
			return "DELETE FROM " + T_STAFF_PERMISSION;
		}
	}

	/**
	 * 员工表
	 *
	 */
	public static class Staff {
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String COUNTRY_CODE = "country_code";
		/**
		 * The constant's name differs from its value: the table column is named account, and that
		 * is the name SQL sees.
		 */
		public static final String ACCOUNT_PHONE = "account";
		public static final String JOB = "job";
		public static final String STATUS = "status";
		public static final String CARD = "card";
		public static final String USER_ID = "user_id";
		public static final String IS_BIND = "is_bind";
		public static final String IS_ADMIN = "is_admin";
		public static final String OPERATOR = "operator";

		/**
		 * Only IS_BIND and IS_ADMIN carry defaults (0), so a staff row inserted without them reads
		 * back 0 there, while any other omitted column reads back NULL. COUNTRY_CODE, JOB and
		 * STATUS are INTEGER; the remaining columns are text.
		 */
		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_STAFF).append("(").append(_ID)
					.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(ID).append(" VARCHAR,").append(NAME)
					.append(" VARCHAR,").append(COUNTRY_CODE).append(" INTEGER,").append(ACCOUNT_PHONE)
					.append(" VARCHAR,").append(JOB).append(" INTEGER,").append(STATUS).append(" INTEGER,").append(CARD)
					.append(" VARCHAR,").append(USER_ID).append(" VARCHAR,").append(IS_BIND)
					.append(" INTEGER default 0,").append(IS_ADMIN).append(" INTEGER default 0,").append(OPERATOR)
					.append(" VARCHAR").append(");");
			return sql.toString();
		}

		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_STAFF;
		}

		public static String delContent() {
			return "DELETE FROM " + T_STAFF;
		}
	}

	/**
	 * 部门表
	 *
	 */
	public static class Department {
		public static final String ID = "id";
		public static final String NAME = "name";

		/**
		 * Worked output: the appends give CREATE TABLE IF NOT EXISTS department(_id INTEGER
		 * PRIMARY KEY AUTOINCREMENT,id INTEGER,name VARCHAR); Unlike most tables in this class, it
		 * stores id as an INTEGER.
		 */
		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_DEPARTMENT).append("(").append(_ID)
					.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(ID).append(" INTEGER,").append(NAME)
					.append(" VARCHAR").append(");");
			return sql.toString();
		}

		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_DEPARTMENT;
		}

		public static String delContent() {
			return "DELETE FROM " + T_DEPARTMENT;
		}
	}

	/**
	 * 支付方式表
	 *
	 */
	public static class PayWay {
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String CONFIG = "config";
		public static final String ENABLE = "enable";
		public static final String TYPE = "type";
		public static final String RANK = "rank";

		/**
		 * Every column after name defaults to 0, so a pay way inserted with only id and name has
		 * config, enable, type and rank all 0. Because RANK is INTEGER, ordering by rank sorts
		 * numerically.
		 */
		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_PAY_WAY).append("(").append(_ID)
					.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(ID).append(" INTEGER,").append(NAME)
					.append(" VARCHAR,").append(CONFIG).append(" INTEGER default 0,").append(ENABLE)
					.append(" INTEGER default 0,").append(TYPE).append(" INTEGER default 0,").append(RANK)
					.append(" INTEGER default 0").append(");");
			return sql.toString();
		}

		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_PAY_WAY;
		}

		public static String delContent() {
			return "DELETE FROM " + T_PAY_WAY;
		}
	}

	/**
	 * 市别表
	 *
	 */
	public static class Market {
		public static final String ID = "id";
		public static final String CODE = "code";
		public static final String NAME = "name";
		/**
		 * HOUR and MINUTER are separate INTEGER columns with no default, and the table holds no
		 * combined time value. Any time comparison has to read both.
		 */
		public static final String HOUR = "hour";
		public static final String MINUTER = "minuter";

		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_MARKET).append("(").append(_ID)
					.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(ID).append(" VARCHAR,").append(CODE)
					.append(" VARCHAR,").append(NAME).append(" VARCHAR,").append(HOUR).append(" INTEGER,").append(MINUTER)
					.append(" INTEGER").append(");");
			return sql.toString();
		}

		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_MARKET;
		}

		public static String delContent() {
			return "DELETE FROM " + T_MARKET;
		}
	}

	/**
	 * 折扣方案折扣
	 *
	 */
	public static class DiscountPlanDiscount {
		public static final String DISCOUNT_PLAN_ID = "discount_plan_id";
		public static final String DISCOUNT_ID = "discount_id";
		public static final String DISCOUNT_NAME = "discount_name";
		/**
		 * RATE is a VARCHAR column, so the database keeps whatever text the writer passes. Sorting
		 * or comparing it in SQL works on text, e.g. '10' sorts before '9'.
		 */
		public static final String RATE = "rate";

		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_DISCOUNT_PLAN_DISCOUNT).append("(").append(_ID)
					.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(DISCOUNT_PLAN_ID).append(" INTEGER,")
					.append(DISCOUNT_ID).append(" INTEGER,").append(DISCOUNT_NAME).append(" VARCHAR,").append(RATE)
					.append(" VARCHAR").append(");");
			return sql.toString();
		}

		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_DISCOUNT_PLAN_DISCOUNT;
		}

		public static String delContent() {
			return "DELETE FROM " + T_DISCOUNT_PLAN_DISCOUNT;
		}
	}

	/**
	 * 折扣方案
	 *
	 */
	public static class DiscountPlan {
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String SCOPE = "scope";
		/**
		 * FEE_DISCOUNT_RATE is text, like RATE in DiscountPlanDiscount, while SCOPE is an INTEGER.
		 */
		public static final String FEE_DISCOUNT_RATE = "fee_discount_rate";

		/**
		 * Builds the same _id-first layout as the other classes, with ID declared as an INTEGER
		 * column and no defaults on any column.
		 */
		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_DISCOUNT_PLAN).append("(").append(_ID)
					.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(ID).append(" INTEGER,").append(NAME)
					.append(" VARCHAR,").append(SCOPE).append(" INTEGER,").append(FEE_DISCOUNT_RATE).append(" VARCHAR")
					.append(");");
			return sql.toString();
		}
	}

	/**
	 * 打印机配置
	 *
	 */
	public static class Print {
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String IP = "ip";
		public static final String TYPE = "type";
		public static final String PAGENUM = "pagenum";

		/**
		 * IP is kept as text. TYPE and PAGENUM are INTEGER with no default, so omitted values read
		 * back NULL rather than 0.
		 */
		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_PRINT).append("(").append(_ID)
					.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(ID).append(" VARCHAR,").append(NAME)
					.append(" VARCHAR,").append(IP).append(" VARCHAR,").append(TYPE).append(" INTEGER,").append(PAGENUM)
					.append(" INTEGER").append(");");
			return sql.toString();
		}

		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_PRINT;
		}

		public static String delContent() {
			return "DELETE FROM " + T_PRINT;
		}
	}

	/**
	 * cookpage_dishes
	 *
	 */
	public static class CookpageDish {
		public static final String ID = "id";
		public static final String DISH_ID = "dish_id";
		/**
		 * The value is cookPage_id with a capital P. SQLite matches column names without regard to
		 * case, so SQL written with cookpage_id still reaches this column.
		 */
		public static final String COOKPAGE_ID = "cookPage_id";
		public static final String IMAGE_ID = "image_id";
		public static final String UNITS = "units";
		public static final String SEQNO = "seqno";

		/**
		 * Every column except SEQNO is VARCHAR. SEQNO is INTEGER, so ordering by it sorts
		 * numerically (2 before 10), which a text column would not.
		 */
		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_COOKPAGE_DISH).append("(").append(_ID)
					.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(ID).append(" VARCHAR ,").append(DISH_ID)
					.append(" VARCHAR ,").append(COOKPAGE_ID).append(" VARCHAR ,").append(IMAGE_ID).append(" VARCHAR ,")
					.append(UNITS).append(" VARCHAR ,").append(SEQNO).append(" INTEGER").append(");");
			return sql.toString();
		}

		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_COOKPAGE_DISH;
		}

		public static String delContent() {
			return "DELETE FROM " + T_COOKPAGE_DISH;
		}
	}

	/**
	 * cookpage
	 *
	 */
	public static class CookPage {
		public static final String ID = "id";
		public static final String COOKBOOK_ID = "cookbook_id";
		public static final String TEMPLATE_PAGE_ID = "template_page_id";
		public static final String SEQNO = "seqno";
		public static final String TYPE = "type";
		public static final String NAME = "name";
		public static final String CATEGORY_ID = "category_id";
		public static final String THUMBNAIL = "thumb";
		/**
		 * VERSION and OPERATE_TYPE get default 0 in createTableSql below, so a page inserted
		 * without them starts at 0.
		 */
		public static final String VERSION = "version";
		public static final String OPERATE_TYPE = "operate_type";
		public static final String ZIP_URL = "zip_url";
		public static final String OTHER_IMAGES = "other_images";
		public static final String CONTENT = "content";

		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			// The extra spaces around commas and after types do not change the SQL. CONTENT is the
			// last column, closed by the ); append.
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_COOKPAGE).append("(").append(_ID)
					.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(ID).append(" VARCHAR ,").append(COOKBOOK_ID)
					.append(" VARCHAR ,").append(TEMPLATE_PAGE_ID).append(" VARCHAR ,").append(SEQNO).append(" INTEGER ,")
					.append(TYPE).append(" INTEGER ,").append(NAME).append(" VARCHAR,").append(CATEGORY_ID)
					.append(" VARCHAR,").append(THUMBNAIL).append(" VARCHAR,").append(VERSION).append(" INTEGER default 0,")
					.append(OPERATE_TYPE).append(" INTEGER default 0,").append(ZIP_URL).append(" VARCHAR, ")
					.append(OTHER_IMAGES).append(" VARCHAR, ").append(CONTENT).append(" VARCHAR").append(");");
			return sql.toString();
		}

		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_COOKPAGE;
		}

		public static String delContent() {
			return "DELETE FROM " + T_COOKPAGE;
		}
	}

	/**
	 * cookbook表
	 *
	 */
	public static class CookBook {
		public static final String ID = "id";
		public static final String TEMPLATE_ID = "template_id";
		public static final String NAME = "name";
		public static final String TYPE = "type";
		public static final String THUMBNAIL = "thumb";
		/**
		 * An INTEGER column with no default; nothing here fixes a unit for the stored number.
		 */
		public static final String UPDATED_AT = "updated_at";

		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_COOKBOOK).append("(").append(_ID)
					.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(ID).append(" VARCHAR ,").append(TEMPLATE_ID)
					.append(" VARCHAR ,").append(NAME).append(" VARCHAR,").append(TYPE).append(" INTEGER,")
					.append(THUMBNAIL).append(" VARCHAR,").append(UPDATED_AT).append(" INTEGER").append(");");
			return sql.toString();
		}

		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_COOKBOOK;
		}

		public static String delContent() {
			return "DELETE FROM " + T_COOKBOOK;
		}
	}

	/**
	 * 模板页
	 *
	 */
	public static class TemplatePage {
		public static final String ID = "id";
		public static final String TEMPLATE_ID = "template_id";
		public static final String NAME = "name";
		public static final String SEQNO = "seqno";
		public static final String CONTENT = "content";
		public static final String THUMBNAIL = "thumb";
		public static final String TYPE = "type";

		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			// SEQNO and TYPE are the only INTEGER columns after _id. No column gets a default, so
			// omitted fields read back NULL.
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_TEMPLATE_PAGE).append("(").append(_ID)
					.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(ID).append(" VARCHAR,").append(TEMPLATE_ID)
					.append(" VARCHAR ,").append(NAME).append(" VARCHAR,").append(SEQNO).append(" INTEGER ,")
					.append(CONTENT).append(" VARCHAR,").append(THUMBNAIL).append(" VARCHAR,").append(TYPE)
					.append(" INTEGER").append(");");
			return sql.toString();
		}

		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_TEMPLATE_PAGE;
		}

		public static String delContent() {
			return "DELETE FROM " + T_TEMPLATE_PAGE;
		}
	}

	/**
	 * 模板表
	 */
	public static class Template {
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String STYLE = "style";
		public static final String INTRO = "intro";
		public static final String SOURCE = "source";
		public static final String THUMBNAIL = "thumb";

		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			// Every column after _id is VARCHAR with no default, so each value is stored as the
			// text given.
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_TEMPLATE).append("(").append(_ID)
					.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(ID).append(" VARCHAR,").append(NAME)
					.append(" VARCHAR,").append(STYLE).append(" VARCHAR,").append(INTRO).append(" VARCHAR,")
					.append(SOURCE).append(" VARCHAR,").append(THUMBNAIL).append(" VARCHAR").append(");");
			return sql.toString();
		}

		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_TEMPLATE;
		}

		public static String delContent() {
			return "DELETE FROM " + T_TEMPLATE;
		}
	}

	/**
	 * 菜谱类别表
	 */
	public static class CookbookCategory {
		public static final String ID = "id";
		public static final String CATEGORY_ID = "category_id";
		public static final String COOKBOOK_ID = "cookbook_id";
		public static final String SEQNO = "seqno";

		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			// Rows are linked through the text columns CATEGORY_ID and COOKBOOK_ID, and SEQNO is
			// the only INTEGER column. The schema declares neither a foreign key nor uniqueness,
			// so duplicate links are possible.
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_COOKBOOK_CATEGORY).append("(").append(_ID)
					.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(ID).append(" VARCHAR ,").append(CATEGORY_ID)
					.append(" VARCHAR ,").append(COOKBOOK_ID).append(" VARCHAR ,").append(SEQNO).append(" INTEGER")
					.append(");");
			return sql.toString();
		}

		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_COOKBOOK_CATEGORY;
		}

		public static String delContent() {
			return "DELETE FROM " + T_COOKBOOK_CATEGORY;
		}
	}
}
