/*
 * MySQL dialect of SqlHelper, registered as the sqlHelper bean, producing LIKE patterns,
 * null-defaulting expressions and day numbers as SQL text.
 */
package com.solrifen.coeus.util.sql;

import org.springframework.stereotype.Component;

/**
 * MySQL / MariaDB 的 SQL 片段
 */
@Component("sqlHelper")
public class MySqlHelper implements SqlHelper {

	@Override
	public String supportLike() {
		return "LIKE";
	}

	@Override
	public String formatLikeValue(String value) {
		// Backslash is escaped first so the escapes added for % and _ are not doubled again: 50%_a
		// becomes 50\%\_a.
		return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
	}

	@Override
	public String toLikeValue(String value) {
		// Contains match: ab becomes %ab%, with ab's own wildcards escaped.
		return "%" + formatLikeValue(value) + "%";
	}

	@Override
	public String toLikeValueStart(String value) {
		return formatLikeValue(value) + "%";
	}

	@Override
	public String toLikeValueEnd(String value) {
		return "%" + formatLikeValue(value);
	}

	@Override
	public String isNull(String alias, Object value) {
		// Numbers are inlined as they are; anything else is single-quoted with quotes doubled, so
		// it's becomes 'it''s', and null becomes 'null'.
		String text = value instanceof Number ? value.toString() : "'" + String.valueOf(value).replace("'", "''") + "'";
		return "IFNULL(" + alias + ", " + text + ")";
	}

	@Override
	public String toDays(String date) {
		// TO_DAYS yields a day number, so subtracting two results gives whole days between dates;
		// the argument is inserted as raw SQL.
		return "TO_DAYS(" + date + ")";
	}
}
