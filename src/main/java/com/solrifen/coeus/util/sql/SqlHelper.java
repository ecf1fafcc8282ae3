package com.solrifen.coeus.util.sql;

/**
 * Declares SQL fragment builders for LIKE matching, null substitution and date-to-day conversion,
 * each supplied per database implementation.
 */
public interface SqlHelper {

    String supportLike();

    String formatLikeValue(String value);

    String toLikeValue(String value);

    String toLikeValueStart(String value);

    String toLikeValueEnd(String value);

    String isNull(String alias, Object value);

    String toDays(String date);
}
