/*
 * Defines the SQL schema for the print tables in the same style as the menu tables: table-name
 * constants, one nested class per table with its column names, and static methods that return
 * create, drop and delete-all statements as strings. The Base interface carries the shared _id
 * key. PrintScheme and DishesPrint refer to it as Base._ID, while PrintTask implements Base and
 * uses it unqualified. No statement is run here.
 */
package com.dortevel.menu.dao.table;

public class PrintStore {
	public static final String T_PRINT_SCHEME = "print_scheme";
	public static final String T_DISHES_PRINT = "dishes_print";
	public static final String T_PRINT_TASK = "print_tasks";

	/**
	 * 打印方案表
	 *
	 */
	public static class PrintScheme {
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String INTERFACE = "interface";
		public static final String TYPE = "type";
		public static final String KITCHEN_TYPE = "kitchen_type";
		public static final String PAGE = "page";
		public static final String PRINTER = "printer";
		public static final String IP = "ip";
		public static final String SPARE_ID = "spare_id";
		public static final String CHECKED = "checked";
		public static final String CASH_BOX_CHECKED = "cash_box_checked"; // 是否启用钱箱

		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			// PAGE defaults to 1, while interface, type, kitchen_type, checked and
			// cash_box_checked default to 0. A scheme inserted without these columns gets those
			// values rather than NULL.
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_PRINT_SCHEME).append("(").append(Base._ID)
					.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(ID).append(" VARCHAR,").append(NAME)
					.append(" VARCHAR,").append(INTERFACE).append(" INTEGER default 0,").append(TYPE)
					.append(" INTEGER default 0,").append(KITCHEN_TYPE).append(" INTEGER default 0,").append(PAGE)
					.append(" INTEGER default 1,").append(PRINTER).append(" VARCHAR,").append(IP).append(" VARCHAR,")
					.append(SPARE_ID).append(" VARCHAR,").append(CHECKED).append(" INTEGER default 0,")
					.append(CASH_BOX_CHECKED).append(" INTEGER default 0").append(");");

			return sql.toString();
		}

		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_PRINT_SCHEME;
		}

		public static String delContent() {
			return "DELETE FROM " + T_PRINT_SCHEME;
		}
	}

	/**
	 * 菜式打印设置
	 */
	public static class DishesPrint {
		public static final String ID = "id";
		public static final String DISH_ID = "dish_id";

		/**
		 * The cd_, cp_ and label_ groups each pair one INTEGER type column with text scheme
		 * columns: three scheme columns each for cd and cp, and one for label.
		 */
		public static final String CD_TYPE = "cd_type";
		public static final String CD_SCHEME_1 = "cd_scheme_1";
		public static final String CD_SCHEME_2 = "cd_scheme_2";
		public static final String CD_SCHEME_3 = "cd_scheme_3";

		public static final String CP_TYPE = "cp_type";
		public static final String CP_SCHEME_1 = "cp_scheme_1";
		public static final String CP_SCHEME_2 = "cp_scheme_2";
		public static final String CP_SCHEME_3 = "cp_scheme_3";

		public static final String LABEL_TYPE = "label_type";
		public static final String LABEL_SCHEME_1 = "label_scheme_1";

		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			// Each of the three type columns defaults to -1 rather than 0. Readers can therefore
			// tell an omitted type (-1) apart from a stored 0.
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_DISHES_PRINT).append("(").append(Base._ID)
					.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(ID).append(" VARCHAR,").append(DISH_ID)
					.append(" VARCHAR ,").append(CD_TYPE).append(" INTEGER default -1,").append(CD_SCHEME_1)
					.append(" VARCHAR,").append(CD_SCHEME_2).append(" VARCHAR,").append(CD_SCHEME_3).append(" VARCHAR,")
					.append(CP_TYPE).append(" INTEGER default -1,").append(CP_SCHEME_1).append(" VARCHAR,")
					.append(CP_SCHEME_2).append(" VARCHAR,").append(CP_SCHEME_3).append(" VARCHAR,").append(LABEL_TYPE)
					.append(" INTEGER default -1,").append(LABEL_SCHEME_1).append(" VARCHAR").append(");");
			return sql.toString();
		}

		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_DISHES_PRINT;
		}

		public static String delContent() {
			return "DELETE FROM " + T_DISHES_PRINT;
		}
	}

	/**
	 * 
	 * 公用字段
	 */
	public interface Base {
		public static final String _ID = "_id";
	}

	/**
	 * 打印服务--打印任务表
	 */
	public static class PrintTask implements Base {
		public static final String ID = "id";// 打印对象实体id
		public static final String NOTE_TYPE = "note_type";// 单据类型
		public static final String PRINT_SCHEME_ID = "print_scheme_id";// 打印方案
		public static final String ORDER_ID = "order_id";// 账单id
		public static final String TABLE_ID = "table_id";// 桌台id
		public static final String BILL_ID = "bill_id";// 账单编号
		public static final String TABLE_NAME = "table_name"; // 桌台名称;
		public static final String PRINT_CONTENT = "print_content";// 打印内容
		public static final String PRINT_RESULT = "print_result";// 打印结果
		public static final String CODE = "code"; // 打印单号
		public static final String IS_SELF = "is_self";// 是否是自己打印
		public static final String ACTION_TIME = "action_time"; // 行为时间
		public static final String PRINT_TIME = "print_time"; // 打印时间
		public static final String PRINT_TIMES = "print_times"; // 打印次数
		public static final String OPERATION_TYPE = "operation_type"; // 操作类型

		public static String createTableSql() {
			StringBuilder sql = new StringBuilder();
			// Columns are created in the order of these appends, not the order of the constants
			// above: code comes second and bill_id precedes table_id. Positional column access
			// follows this order. PRINT_RESULT, IS_SELF, PRINT_TIMES and OPERATION_TYPE default to
			// 0.
			sql.append("CREATE TABLE IF NOT EXISTS ").append(T_PRINT_TASK).append("(").append(_ID)
					.append(" INTEGER PRIMARY KEY AUTOINCREMENT,").append(ID).append(" VARCHAR,").append(CODE)
					.append(" VARCHAR,").append(PRINT_SCHEME_ID).append(" VARCHAR,").append(ORDER_ID).append(" INTEGER,")
					.append(BILL_ID).append(" VARCHAR,").append(TABLE_ID).append(" VARCHAR,").append(TABLE_NAME)
					.append(" VARCHAR,").append(NOTE_TYPE).append(" VARCHAR,").append(PRINT_CONTENT).append(" VARCHAR,")
					.append(PRINT_RESULT).append(" INTEGER DEFAULT 0,").append(IS_SELF).append(" INTEGER DEFAULT 0,")
					.append(ACTION_TIME).append(" INTEGER,").append(PRINT_TIME).append(" INTEGER,").append(PRINT_TIMES)
					.append(" INTEGER DEFAULT 0,").append(OPERATION_TYPE).append(" INTEGER DEFAULT 0").append(");");

			return sql.toString();
		}

		public static String dropTableSql() {
			return "DROP TABLE IF EXISTS " + T_PRINT_TASK;
		}

		public static String delContent() {
			return "DELETE FROM " + T_PRINT_TASK;
		}
	}

}
