/*
 * Builds the SQL text that creates, drops and empties seven menu tables: dishes, categories, cook
 * ways, cook way types, tastes, units and a category-to-dish link table. Each nested class pairs
 * the column names of one table with three static methods that return statements over the matching
 * top-level table-name constant. Callers can therefore use the same constants both in queries and
 * in the schema. Every table starts with the shared _ID autoincrement key, which is separate from
 * its own VARCHAR id column. Nothing is executed here; callers run the returned strings.
 */
package com.dortevel.menu.dao.table;

/**
 * Table definitions for dishes and related menu data.
 */
public class DishStore {

	/**
	 * Table name.
	 */
	public static final String T_DISH = "dishes";
	/**
	 * These strings go straight into the generated SQL, so renaming one changes which table every
	 * statement below targets, and an existing table under the old name stays unused.
	 */
	public static final String T_CATEGORY = "categorys";
	public static final String T_COOKWAY = "cookways";
	public static final String T_COOKWAY_TYPE = "cookway_types";
	public static final String T_TASTE = "tastes";
	public static final String T_UNIT = "units";
	/**
	 * Each row pairs one category id with one dish id, so a dish can appear under several
	 * categories; the schema does not stop the same pair being stored twice.
	 */
	public static final String T_CATEGORY_DISH = "categorys_dishes";

	/**
	 * Table field.
	 */
	public static final String _ID = "_id";// primary key

	/**
	 * Category
	 */
	public static class Category {
		/**
		 * Stored as VARCHAR, separate from the integer _ID that the database assigns; the link
		 * table's CATEGORY_ID and DISH_ID columns are VARCHAR too, so they can hold these string
		 * ids.
		 */
		public static final String ID = "id";// id
		public static final String CODE = "code";// code
		public static final String SOURCE_TYPE = "source_type";// source type
		public static final String OPERATE_TYPE = "operate_type";// operate type
		public static final String NAME = "name";// name
		public static final String SECOND_NAME = "second_name";// second language
																// name
		public static final String HIDE = "hide";// hide or not
		public static final String SERVED_MARKET = "served_market";// the market
																	// will-serve

		/**
		 * create table
		 */
		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			// IF NOT EXISTS lets this run repeatedly without error, but an existing table keeps
			// its old columns; a column added here reaches an existing database only after
			// dropTableSql and a fresh create.
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_CATEGORY).append("(").append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(ID)
					.append(" VARCHAR,").append(CODE).append(" VARCHAR,").append(NAME).append(" VARCHAR,").append(SECOND_NAME).append(" VARCHAR,")
					.append(OPERATE_TYPE).append(" INTEGER default 0,").append(SOURCE_TYPE).append(" INTEGER default 0,").append(HIDE).append(" INTEGER default 0,")
					.append(SERVED_MARKET).append(" VARCHAR").append(");");
			return sql.toString();
		}

		/**
		 * Running this and then createTableSql rebuilds the table empty; IF EXISTS keeps the drop
		 * from failing when the table was never created.
		 */
		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_CATEGORY;
		}

		/**
		 * Removes every row but keeps the schema; under SQLite's AUTOINCREMENT the counter is not
		 * reset, so new rows get _ID values above those of the deleted ones.
		 */
		public static String delContent() {
			return "DELETE FROM " + T_CATEGORY;
		}
	}

	/**
	 * Dish
	 */
	public static class Dish {
		public static final String ID = "id";// id
		public static final String CODE = "code";// code
		public static final String SPELL = "spell";// spell
		/**
		 * A single category id kept on the dish row itself, alongside the many-to-many pairs held
		 * in CategoryDish.
		 */
		public static final String CATEGORY_ID = "category_id";// category id

		public static final String SOURCE_TYPE = "source_type";// source type
		public static final String OPERATE_TYPE = "operate_type";// operate type

		public static final String NAME = "name";// name
		public static final String SECOND_NAME = "second_name";// second
																// language name
		public static final String IMAGE_NAME = "image_name";// dishes picture
		/**
		 * UNITS and COOKWAYS are single VARCHAR columns, so any several units or cook ways for one
		 * dish must be packed into one string by whoever writes the row.
		 */
		public static final String UNITS = "units";// dishes unit
		public static final String COOKWAYS = "cookways";// dishes cook method
		/**
		 * PRICE_VARIABLE, WEIGHT, TEMPORARY and DISCOUNTABLE are declared BOOLEAN with no default,
		 * so a row that omits them stores null rather than false.
		 */
		public static final String PRICE_VARIABLE = "price_variable";// price
																		// variable
		public static final String WEIGHT = "weight";// weight

		public static final String DETAIL = "detail";// introduction
		/**
		 * Declared BIGINT, the only 64-bit style column in these tables, so callers store it as a
		 * whole number.
		 */
		public static final String UPDATED_AT = "updated_at";// update time
		/**
		 * DISABLE defaults to 0 and MENU_VISIBLE to 1, so a dish inserted without either value
		 * comes out enabled and shown on the menu.
		 */
		public static final String DISABLE = "disable";// disable or not
		public static final String MENU_VISIBLE = "menu_visible";// visible on
																	// menu or not
		public static final String TEMPORARY = "temporary";// temporary
		public static final String DISCOUNTABLE = "discountable";// discountable
																	// or not
		public static final String DISH_TYPE = "dish_type";// dish type
		public static final String GROUPS = "groups";// group
		public static final String DEPARTMENT = "department";// department

		// web picture
		public static final String IMAGE = "image"; // dishes title picture
		public static final String IMAGE_LARGE = "image_large_url"; // picture
																	// url large
		public static final String IMAGE_MEDIUM = "image_medium_url"; // picture
																		// url
																		// medium
		public static final String IMAGE_SMALL = "image_small_url"; // picture
																	// url
																	// small

		/**
		 * create table
		 */
		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			// Columns appear in append order, not constant order; UPDATED_AT is last and has no
			// trailing comma, so a new column placed after it needs a comma appended first or the
			// statement will not parse.
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_DISH).append("(").append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(ID)
					.append(" VARCHAR ,").append(CODE).append(" VARCHAR,").append(SPELL).append(" VARCHAR,").append(CATEGORY_ID).append(" VARCHAR ,")
					.append(NAME).append(" VARCHAR,").append(SECOND_NAME).append(" VARCHAR,").append(UNITS).append(" VARCHAR,")
					.append(COOKWAYS).append(" VARCHAR,").append(IMAGE_NAME).append(" VARCHAR,").append(OPERATE_TYPE).append(" INTEGER default 0,")
					.append(SOURCE_TYPE).append(" INTEGER default 0,").append(DETAIL).append(" VARCHAR, ").append(PRICE_VARIABLE).append(" BOOLEAN,")
					.append(WEIGHT).append(" BOOLEAN,").append(DISABLE).append(" INTEGER default 0,").append(MENU_VISIBLE).append(" INTEGER default 1,")
					.append(TEMPORARY).append(" BOOLEAN,").append(DISCOUNTABLE).append(" BOOLEAN,").append(DISH_TYPE).append(" VARCHAR,")
					.append(GROUPS).append(" VARCHAR, ").append(DEPARTMENT).append(" VARCHAR, ").append(IMAGE).append(" VARCHAR, ").append(IMAGE_LARGE)
					.append(" VARCHAR, ").append(IMAGE_MEDIUM).append(" VARCHAR, ").append(IMAGE_SMALL).append(" VARCHAR, ").append(UPDATED_AT)
					.append(" BIGINT ").append(");");
			return sql.toString();
		}

		/**
		 * Drops the whole dishes table; the link rows in categorys_dishes are not touched by this
		 * statement.
		 */
		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_DISH;
		}

		public static String delContent() {
			return "DELETE FROM " + T_DISH;
		}
	}

	/**
	 * Cook method
	 */
	public static class CookWay {
		public static final String ID = "id";// id
		public static final String TYPE_ID = "type_id";// cook method type id
		public static final String CODE = "code";// code
		public static final String SOURCE_TYPE = "source_type";// source type
		public static final String OPERATE_TYPE = "operate_type";// operate type
		public static final String NAME = "name";// name
		/**
		 * ADD_PRICE is REAL with no default, so it stays null when omitted, while NUM_PRICE is an
		 * INTEGER that defaults to 0.
		 */
		public static final String ADD_PRICE = "add_price";// add price
		public static final String NUM_PRICE = "num_price";// price by number

		/**
		 * create table
		 */
		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			// Same layout as the other tables: _ID, then the string id, then the type id, the code
			// and the name, with the two integer type flags defaulting to 0.
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_COOKWAY).append("(").append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(ID)
					.append(" VARCHAR,").append(TYPE_ID).append(" VARCHAR,").append(CODE).append(" VARCHAR,").append(NAME).append(" VARCHAR,")
					.append(OPERATE_TYPE).append(" INTEGER default 0,").append(SOURCE_TYPE).append(" INTEGER default 0,").append(ADD_PRICE).append(" REAL,")
					.append(NUM_PRICE).append(" INTEGER default 0").append(");");
			return sql.toString();
		}

		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_COOKWAY;
		}

		public static String delContent() {
			return "DELETE FROM " + T_COOKWAY;
		}
	}

	/**
	 * Cook way type
	 */
	public static class CookWayType {
		public static final String ID = "id";// id
		public static final String CODE = "code";// code
		public static final String SOURCE_TYPE = "source_type";// source type
		public static final String OPERATE_TYPE = "operate_type";// operate type
		public static final String NAME = "name";// name

		/**
		 * create table
		 */
		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			// The smallest schema here: after _ID come only the id, the code, the name and the two
			// type flags, and no column carries a price or a parent id.
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_COOKWAY_TYPE).append("(").append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(ID)
					.append(" VARCHAR,").append(CODE).append(" VARCHAR,").append(NAME).append(" VARCHAR,").append(OPERATE_TYPE)
					.append(" INTEGER default 0,").append(SOURCE_TYPE).append(" INTEGER default 0").append(");");
			return sql.toString();
		}

		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_COOKWAY_TYPE;
		}

		public static String delContent() {
			return "DELETE FROM " + T_COOKWAY_TYPE;
		}
	}

	/**
	 * Taste
	 */
	public static class Taste {
		public static final String ID = "id";// id
		public static final String CODE = "code";// code
		public static final String SOURCE_TYPE = "source_type";// source type
		public static final String OPERATE_TYPE = "operate_type";// operate type
		public static final String NAME = "name";// name

		/**
		 * create table
		 */
		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			// Unlike the other tables, NAME is the last column here, after the two type flags, so
			// a column added after it needs a comma appended before it.
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_TASTE).append("(").append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(ID)
					.append(" VARCHAR,").append(CODE).append(" VARCHAR,").append(OPERATE_TYPE).append(" INTEGER default 0,").append(SOURCE_TYPE)
					.append(" INTEGER default 0,").append(NAME).append(" VARCHAR").append(");");
			return sql.toString();
		}

		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_TASTE;
		}

		public static String delContent() {
			return "DELETE FROM " + T_TASTE;
		}
	}

	/**
	 * Unit
	 */
	public static class Unit {
		public static final String ID = "id";// id
		public static final String CODE = "code";// code
		public static final String SOURCE_TYPE = "source_type";// source type
		public static final String OPERATE_TYPE = "operate_type";// operate type
		public static final String NAME = "name";// name
		/**
		 * TYPE defaults to 1, the only integer type column here that does not default to 0, so a
		 * unit inserted without it takes type 1.
		 */
		public static final String TYPE = "type";// type
		/**
		 * Stored as REAL with no default, so a unit row can hold a fractional quantity such as
		 * 0.5, or null when it is left out.
		 */
		public static final String DEFAULT_QTY = "default_qty";// default
																// quantity

		/**
		 * create table
		 */
		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			// The spaces in "default 0 ," differ from the other tables but do not change the
			// statement, since SQL ignores them before the comma.
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_UNIT).append("(").append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(ID)
					.append(" VARCHAR,").append(CODE).append(" VARCHAR,").append(NAME).append(" VARCHAR,").append(TYPE)
					.append(" INTEGER default 1,").append(DEFAULT_QTY).append(" REAL,").append(OPERATE_TYPE).append(" INTEGER default 0 ,")
					.append(SOURCE_TYPE).append(" INTEGER default 0").append(");");
			return sql.toString();
		}

		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_UNIT;
		}

		public static String delContent() {
			return "DELETE FROM " + T_UNIT;
		}
	}

	/**
	 * dishes categorys relationship table
	 */
	public static class CategoryDish {
		/**
		 * The link rows carry their own VARCHAR id besides _ID, but no source type column, unlike
		 * every other table in this class.
		 */
		public static final String ID = "id";// dishes categorys relationship id
		public static final String OPERATE_TYPE = "operate_type";// operate type
		public static final String CATEGORY_ID = "category_id";// categorys id
		public static final String DISH_ID = "dish_id";// dishes id

		/**
		 * create table
		 */
		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			// Both link columns are plain VARCHAR without foreign-key clauses, so the database
			// does not check that the category or dish exists.
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_CATEGORY_DISH).append("(").append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(ID)
					.append(" VARCHAR,").append(CATEGORY_ID).append(" VARCHAR,").append(DISH_ID).append(" VARCHAR,").append(OPERATE_TYPE)
					.append(" INTEGER default 0").append(");");
			return sql.toString();
		}

		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_CATEGORY_DISH;
		}

		public static String delContent() {
			// Clears all category-to-dish pairs while keeping the dishes and categories tables
			// intact; callers that clear both sides must also run their own delContent statements.
			return "DELETE FROM " + T_CATEGORY_DISH;
		}
	}
}
