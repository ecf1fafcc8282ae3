/*
 * Base DAO on Spring's HibernateDaoSupport that offers three kinds of database access. The first
 * is entity saves, updates and deletes through HibernateTemplate. The second is native SQL helpers
 * that run on the session factory's current session. The third is reflection code that maps result
 * rows onto beans by setter name and builds INSERT, SELECT and UPDATE statements from
 * @Column/@Id-annotated members. The autowired init must run before any method, because it
 * installs the HibernateTemplate and the Date converter that conversions depend on. The paged
 * query overloads first count rows by wrapping the SQL in a subquery, then build a PageMaker, then
 * fetch that page through queryForMapList or queryForBeanList. The reflection mappers call
 * getValue to turn JDBC numeric types into the setter's parameter type.
 */
package com.solrifen.coeus.core.dao;

import com.solrifen.coeus.core.db.PageMaker;
import com.solrifen.coeus.core.exception.DatabaseException;
import com.solrifen.coeus.debug.Logger;
import com.solrifen.coeus.debug.LoggerFactory;
import com.solrifen.coeus.util.ObjectUtils;
import com.solrifen.coeus.util.Strings;
import com.solrifen.coeus.util.sql.SqlHelper;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.converters.DateConverter;
import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class BaseDao extends HibernateDaoSupport {

	/**
	 * The logger is bound to BaseDao, so subclasses that use it log under this class's name rather
	 * than their own.
	 */
	protected static Logger LOGGER = LoggerFactory.getLogger(BaseDao.class);

	@Autowired
	protected SqlHelper sqlHelper;

	/**
	 * The placeholders are filled with String.replace by insert(String, Object). Table and column
	 * names go into the SQL text literally, while {fieldsValue} receives named parameters such as
	 * ":name" that are bound afterwards.
	 */
	private static final String INSERT_TEMPLATE = "INSERT INTO {tableName} ({fields})VALUES ({fieldsValue})";

	/**
	 * MySQL's last_insert_id() reports the auto-increment value generated on the same connection,
	 * so it must run on the same session right after the INSERT.
	 */
	private static final String LAST_INSERT_ID = "SELECT last_insert_id()";

	private static final String SELECT_TEMPLATE = "SELECT {fields} FROM {tableName} WHERE {Id} = :id";

	/**
	 * Inserts through INSERT ... SELECT FROM dual only when no row has the given id. {idValue} is
	 * either ":fieldName" or the literal NULL. With NULL the test "col = NULL" is never true in
	 * SQL, so NOT EXISTS holds and the row is always inserted.
	 */
	private static final String INSERT_NOT_EXISTS_TEMPLATE = "INSERT INTO {tableName} \n({fieldNames}) \n"
		+ "SELECT {fieldValues} \n"
		+ "FROM dual \n"
		+ "WHERE not exists (select * from {tableName} \n"
		+ "where {idName} = {idValue} limit 1)";

	/**
	 * {fields} is a comma-joined "col= :param" list and {ids} is the same shape joined with " and
	 * ".
	 */
	private static final String UPDATE_TEMPLATE = "UPDATE {tableName} SET {fields} WHERE {ids}";

	/**
	 * Setter injection by Spring. The DateConverter is registered in ConvertUtils' static
	 * registry, so every ConvertUtils.convert call in the JVM can target java.util.Date, including
	 * the one in getValue.
	 */
	@Autowired
	public void init(HibernateTemplate hibernateTemplate) {
		super.setHibernateTemplate(hibernateTemplate);
		ConvertUtils.register(new DateConverter(), Date.class);
	}

	/**
	 * HibernateTemplate.get returns null when no row has the id.
	 */
	protected <T> T load(Class<T> clazz, Serializable id) {
		return getHibernateTemplate().get(clazz, id);
	}

	public void insert(Object entity) throws DatabaseException {
		getHibernateTemplate().save(entity);
	}

	public void insertOrUpdate(Object entity) throws DatabaseException {
		getHibernateTemplate().saveOrUpdate(entity);
	}

	/**
	 * Saves the entries one at a time in list order without flushing. If an entry fails, the ones
	 * before it are already saved in the session.
	 */
	public void insertAll(List entityList) throws DatabaseException {
		for (int i = 0; i < entityList.size(); i++) {
			getHibernateTemplate().save(entityList.get(i));
		}
	}

	/**
	 * Same loop as insertAll, but saveOrUpdate lets Hibernate choose insert or update for each
	 * entry.
	 */
	public void insertOrUpateAll(List entityList) throws DatabaseException {
		for (int i = 0; i < entityList.size(); i++) {
			getHibernateTemplate().saveOrUpdate(entityList.get(i));
		}
	}

	public void update(Object entity) throws DatabaseException {
		getHibernateTemplate().update(entity);
	}

	public void updateAll(List entityList) throws DatabaseException {
		for (int i = 0; i < entityList.size(); i++) {
			getHibernateTemplate().update(entityList.get(i));
		}
	}

	public void delete(Object entity) throws DatabaseException {
		getHibernateTemplate().delete(entity);
	}

	public void deleteAll(List entityList) throws DatabaseException {
		for (int i = 0; i < entityList.size(); i++) {
			getHibernateTemplate().delete(entityList.get(i));
		}
	}

	public void flush() {
		getHibernateTemplate().flush();
	}

	public void merge(Object entity) {
		getHibernateTemplate().merge(entity);
	}

	/**
	 * Runs native DML and returns the affected row count. With a null map nothing is bound, so the
	 * SQL must have no named parameters. Unlike the query helpers below, Hibernate exceptions are
	 * not wrapped here.
	 */
	public int exec(String sql, Map<String, Object> params)
			throws DatabaseException {
		SQLQuery sqlQuery = getSessionFactory().getCurrentSession()
				.createSQLQuery(sql);
		if (params != null) {
			sqlQuery.setProperties(params);
		}
		return sqlQuery.executeUpdate();
	}

	/**
	 * Reads a single value. A null result gives 0. BigInteger, which MySQL returns for COUNT, and
	 * BigDecimal are narrowed with intValue, so values beyond int range wrap or truncate. Any
	 * other type is parsed from toString, for example "42" becomes 42. A non-numeric string or
	 * more than one row ends up as a DatabaseException.
	 */
	public int queryForInt(String sql, Map<String, Object> params)
			throws DatabaseException {
		int rowCount = 0;
		try {
			SQLQuery sqlQuery = getSessionFactory().getCurrentSession()
					.createSQLQuery(sql);
			if (params != null) {
				sqlQuery.setProperties(params);
			}
			Object obj = sqlQuery.uniqueResult();
			if (obj != null) {
				if (obj instanceof BigInteger) {
					rowCount = ((BigInteger) obj).intValue();
				} else if (obj instanceof BigDecimal) {
					rowCount = ((BigDecimal) obj).intValue();
				} else {
					rowCount = Integer.parseInt(obj.toString());
				}
			}
			return rowCount;
		} catch (Exception e) {
			LOGGER.warn(e.getMessage(), e);
			throw new DatabaseException(e);
		}
	}

	/**
	 * Same conversion as queryForInt but widened to long. When the query yields no value the
	 * result is null rather than 0.
	 */
	public Long queryForLong(String sql, Map<String, Object> params)
			throws DatabaseException {
		Long val = null;
		try {
			SQLQuery sqlQuery = getSessionFactory().getCurrentSession()
					.createSQLQuery(sql);
			if (params != null) {
				sqlQuery.setProperties(params);
			}
			Object obj = sqlQuery.uniqueResult();
			if (obj != null) {
				if (obj instanceof BigInteger) {
					val = ((BigInteger) obj).longValue();
				} else if (obj instanceof BigDecimal) {
					val = ((BigDecimal) obj).longValue();
				} else {
					val = Long.parseLong(obj.toString());
				}
			}
			return val;
		} catch (Exception e) {
			LOGGER.warn(e.getMessage(), e);
			throw new DatabaseException(e);
		}
	}

	/**
	 * Returns toString() of whatever single value comes back, or null when there is none.
	 */
	public String queryForString(String sql, Map<String, Object> params)
			throws DatabaseException {
		String val = null;
		try {
			SQLQuery sqlQuery = getSessionFactory().getCurrentSession()
					.createSQLQuery(sql);
			if (params != null) {
				sqlQuery.setProperties(params);
			}
			Object obj = sqlQuery.uniqueResult();
			if (obj != null) {
				if (obj instanceof String) {
					val = (String) obj;
				} else {
					val = obj.toString();
				}
			}
			return val;
		} catch (Exception e) {
			LOGGER.warn(e.getMessage(), e);
			throw new DatabaseException(e);
		}
	}

	/**
	 * Each row comes back as a Map keyed by column alias. Paging is 1-based and applies only when
	 * both pageIndex and pageSize are positive; otherwise every row is returned.
	 */
	public List queryForMapList(String sql, Map<String, Object> params,
			int pageIndex, int pageSize) throws DatabaseException {
		SQLQuery sqlQuery = getSessionFactory().getCurrentSession()
				.createSQLQuery(sql);
		sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		if (params != null) {
			sqlQuery.setProperties(params);
		}

		List list = null;
		try {
			if (pageSize > 0 && pageIndex > 0) {
				// Example: pageIndex 3 and pageSize 20 give startIndex 40, which fetches rows 41
				// to 60.
				int startIndex = (pageIndex - 1) * pageSize;
				list = (sqlQuery.setFirstResult(startIndex).setMaxResults(
						pageSize).list());
			} else {
				list = (sqlQuery.list());
			}
			return list;
		} catch (HibernateException he) {
			LOGGER.warn(he.getMessage(), he);
			throw new DatabaseException(he);
		}
	}

	public List query(String sql, Map<String, Object> params)
			throws DatabaseException {
		// Passing 0, 0 turns paging off in queryForMapList, so all rows are returned.
		return queryForMapList(sql, params, 0, 0);
	}

	/**
	 * 分页查询，后台自动实行分页及totalcount
	 * 
	 * @param sql
	 *            :在进入到该方法外，sql已经是全部替换完占位符的sql
	 * @param params
	 *            :sql中的参数
	 * @param pageIndex
	 * @param pageSize
	 * @return 返回PageMaker对象，该对象里有List
	 * @throws DatabaseException
	 */
	public PageMaker query(String sql, Map<String, Object> params,
			int pageIndex, int pageSize) throws DatabaseException {
		// Wraps the query in a derived table. For example, "select * from t where a=:a" becomes
		// "select count(1) from (select * from t where a=:a) count_temp", and the same params map
		// binds both statements.
		String countSql = "select count(1) from (".concat(sql).concat(
				") count_temp");
		// The count is read as an int by queryForInt and then widened to long for the overload
		// that takes rowCount.
		int rowCount = queryForInt(countSql, params);
		return query(sql, params, pageIndex, pageSize, rowCount);
	}

	/**
	 * 用分页参数和总记录数初始化PageMaker返回给页面，后台自动实行分页
	 * 
	 * @param sql
	 *            :在进入到该方法外，sql已经是全部替换完占位符的sql
	 * @param params
	 *            :sql中的参数
	 * @param pageIndex
	 * @param pageSize
	 * @param rowCount
	 *            :总记录数
	 * @return 返回PageMaker对象，该对象里有List
	 * @throws DatabaseException
	 */
	public PageMaker query(String sql, Map<String, Object> params,
			int pageIndex, int pageSize, long rowCount)
			throws DatabaseException {
		// The page that gets fetched follows the index and size PageMaker reports back, not the
		// raw arguments, so the list matches what the PageMaker describes.
		PageMaker pageMaker = new PageMaker(pageIndex, pageSize, rowCount);
		pageMaker.setList(queryForMapList(sql, params,
				pageMaker.getPageIndex(), pageMaker.getPageSize()));
		return pageMaker;
	}

	/**
	 * 分页查询，后台自动查询分页，自动结果到实体对象的转换
	 * 
	 * @param clazz
	 * @param sql
	 *            :在进入到该方法外，sql已经是全部替换完占位符的sql
	 * @param params
	 *            :sql中的参数
	 * @param pageIndex
	 * @param pageSize
	 * @return 返回PageMaker对象，该对象里有实体列表List
	 * @throws DatabaseException
	 */
	public PageMaker query(Class clazz, String sql, Map<String, Object> params,
			int pageIndex, int pageSize) throws DatabaseException {
		// Same count-then-fetch path as the map-based overload, except rows are mapped onto clazz
		// instances.
		String countSql = "select count(1) from (".concat(sql).concat(
				") count_temp"); // 总记录数
		int rowCount = queryForInt(countSql, params);
		return query(clazz, sql, params, pageIndex, pageSize, rowCount);
	}

	/**
	 * 用分页参数和总记录数初始化PageMaker返回给页面，后台自动实行分页
	 * 
	 * @param sql
	 *            :在进入到该方法外，sql已经是全部替换完占位符的sql
	 * @param params
	 *            :sql中的参数
	 * @param pageIndex
	 * @param pageSize
	 * @param rowCount
	 *            :总记录数
	 * @return 返回PageMaker对象，该对象里有List
	 * @throws DatabaseException
	 */
	public PageMaker query(Class clazz, String sql, Map<String, Object> params,
			int pageIndex, int pageSize, long rowCount)
			throws DatabaseException {
		PageMaker pageMaker = new PageMaker(pageIndex, pageSize, rowCount);
		// Goes through queryForBeanList, so each list element is a clazz instance built from the
		// row map.
		pageMaker.setList(queryForBeanList(clazz, sql, params,
				pageMaker.getPageIndex(), pageMaker.getPageSize()));
		return pageMaker;
	}

	/**
	 * 查询并将结果按列名映射到实体对象的set方法上
	 * 
	 * @param clazz
	 * @param sql
	 * @param params
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public <T> List<T> queryForBeanList(Class<T> clazz, String sql,
			Map<String, Object> params, int pageIndex, int pageSize) {
		SQLQuery sqlQuery = getSessionFactory().getCurrentSession()
				.createSQLQuery(sql);
		sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		if (params != null) {
			sqlQuery.setProperties(params);
		}

		List list = null;
		List<T> entityList = new ArrayList<T>();
		try {
			if (pageSize > 0 && pageIndex > 0) {
				int startIndex = (pageIndex - 1) * pageSize;
				list = (sqlQuery.setFirstResult(startIndex).setMaxResults(
						pageSize).list());
			} else {
				list = (sqlQuery.list());
			}
		} catch (HibernateException he) {
			LOGGER.warn(he.getMessage(), he);
			throw new DatabaseException(he);
		}
		Method[] methods = clazz.getMethods();
		Map map = null;
		String fieldName = null;
		String methodName = null;
		// One argument array is reused for every invoke, and slot 0 is overwritten before each
		// call.
		Object[] objParam = new Object[1];
		Object objValue = null;
		T entity = null;

		for (int i = 0; i < list.size(); i++) {
			map = (Map) list.get(i);
			try {
				entity = clazz.newInstance();
			} catch (Exception e) {
				throw new DatabaseException(e);
			}
			for (Object key : map.keySet()) {
				fieldName = key.toString();
				// Underscores are dropped and the name is matched case-insensitively against "set"
				// plus that name. For example, column "user_name" becomes "username", which
				// matches setUserName.
				fieldName = fieldName.replace("_", "");
				objValue = map.get(key);
				// A value that Strings.isEmpty reports as empty is skipped, so the bean keeps its
				// default for that property.
				if (Strings.isEmpty(objValue)) {
					continue;
				}
				for (Method method : methods) {
					methodName = "set".concat(fieldName);
					if (method.getName().equalsIgnoreCase(methodName)) {
						try {
							objParam[0] = getValue(method, objValue);
							method.invoke(entity, objParam);
						} catch (IllegalAccessException e) {
							LOGGER.info("method.getName() :" + method.getName());
							LOGGER.warn(e.getMessage(), e);
						} catch (IllegalArgumentException e) {
							LOGGER.info("method.getName() :" + method.getName());
							LOGGER.warn(e.getMessage(), e);
						} catch (InvocationTargetException e) {
							LOGGER.info("method.getName() :" + method.getName());
							LOGGER.warn(e.getMessage(), e);
						}
						// The scan stops at the first name match even when the invoke failed, so
						// an overload of the same setter taking another parameter type is never
						// tried. The order of getMethods is unspecified.
						break;
					}
				}
			}
			entityList.add(entity);
		}
		return entityList;
	}

	/**
	 * Raw-typed twin of queryForBeanList with the same paging, name matching and conversion. The
	 * difference is that failed setters are logged without the method name.
	 */
	public List queryForEntityList(Class clazz, String sql,
			Map<String, Object> params, int pageIndex, int pageSize) {
		SQLQuery sqlQuery = getSessionFactory().getCurrentSession()
				.createSQLQuery(sql);
		sqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		if (params != null) {
			sqlQuery.setProperties(params);
		}

		List list = null;
		List entityList = new ArrayList();
		try {
			if (pageSize > 0 && pageIndex > 0) {
				int startIndex = (pageIndex - 1) * pageSize;
				list = (sqlQuery.setFirstResult(startIndex).setMaxResults(
						pageSize).list());
			} else {
				list = (sqlQuery.list());
			}
		} catch (HibernateException he) {
			LOGGER.warn(he.getMessage(), he);
			throw new DatabaseException(he);
		}
		Method[] methods = clazz.getMethods();
		Map map = null;
		String fieldName = null;
		String methodName = null;
		Object[] objParam = new Object[1];
		Object objValue = null;
		Object entity = null;

		for (int i = 0; i < list.size(); i++) {
			map = (Map) list.get(i);
			try {
				entity = clazz.newInstance();
			} catch (Exception e) {
				throw new DatabaseException(e);
			}
			for (Object key : map.keySet()) {
				fieldName = key.toString();
				fieldName = fieldName.replace("_", "");
				objValue = map.get(key);
				if (Strings.isEmpty(objValue)) {
					continue;
				}
				for (Method method : methods) {
					methodName = "set".concat(fieldName);
					if (method.getName().equalsIgnoreCase(methodName)) {
						try {
							objParam[0] = getValue(method, objValue);
							method.invoke(entity, objParam);
						} catch (IllegalAccessException e) {
							LOGGER.warn(e.getMessage(), e);
						} catch (IllegalArgumentException e) {
							LOGGER.warn(e.getMessage(), e);
						} catch (InvocationTargetException e) {
							LOGGER.warn(e.getMessage(), e);
						}
						break;
					}
				}
			}
			entityList.add(entity);
		}
		return entityList;
	}

	/**
	 * 
	 * @param tableName
	 *            SQL中的表名
	 * @param autoEntity
	 *            字段需要有@Column的注解声明，自增字段的Field需要有@Id的注解声明
	 */
	public void insert(String tableName, Object autoEntity)
			throws DatabaseException {
		// Only fields declared on the entity's own class are read, not inherited ones. Column
		// names come from @Column.name, while parameter names are the Java field names.
		Field[] fields = autoEntity.getClass().getDeclaredFields();
		StringBuffer fieldStr = new StringBuffer();
		StringBuffer fieldValueStr = new StringBuffer();
		Column column = null;
		Id id = null;
		Map params = new HashMap();
		Object entityIdValue = null;
		String idName = "";
		for (Field f : fields) {
			column = f.getAnnotation(Column.class);
			id = f.getAnnotation(Id.class);
			String fName = f.getName();
			try {
				f.setAccessible(true);
				// Non-id columns are written only when non-null, so a column whose field is null
				// falls back to the database default.
				if (column != null && id == null && f.get(autoEntity) != null) {
					fieldStr.append(column.name()).append(",");
					fieldValueStr.append(" :").append(fName).append(" ,");
					params.put(fName, f.get(autoEntity));
				}
				// An @Id field goes into the INSERT only when it already holds a value. It must
				// also carry @Column, or column.name() throws NullPointerException.
				if (id != null) {
					if (f.get(autoEntity) != null) { // 自增长主键值不为null值

						entityIdValue = f.get(autoEntity);
						fieldStr.append(column.name()).append(",");
						fieldValueStr.append(" :").append(fName).append(" ,");
						params.put(fName, f.get(autoEntity));
					}
					// Holds the Java field name, used only to know that an @Id field exists.
					idName = fName;
				}

			} catch (IllegalAccessException e) {
				LOGGER.warn(e.getMessage(), e);
			}
		}
		// Removes the trailing comma. Example: a null id and name="a" on column user_name give
		// "INSERT INTO t (user_name)VALUES ( :name )". If no field qualified, the length is 0 and
		// setLength(-1) throws StringIndexOutOfBoundsException.
		fieldStr.setLength(fieldStr.length() - 1);
		fieldValueStr.setLength(fieldValueStr.length() - 1);
		String sql = INSERT_TEMPLATE.replace("{tableName}", tableName)
				.replace("{fields}", fieldStr.toString()).replace(
						"{fieldsValue}", fieldValueStr.toString());
		SQLQuery sqlQuery = getSessionFactory().getCurrentSession()
				.createSQLQuery(sql);
		sqlQuery.setProperties(params);
		sqlQuery.executeUpdate(); // 执行插入操作

		// The generated key is fetched only when the entity has an @Id field and that field was
		// null, so a caller-supplied id skips the lookup.
		if (Strings.isNotEmpty(idName) && null == entityIdValue) { // 查找并赋值新插入到数据库中的自增长ID值
			SQLQuery idQuery = getSessionFactory().getCurrentSession()
					.createSQLQuery(LAST_INSERT_ID);
			Object object = idQuery.uniqueResult();

			Long idValue = null;
			// Only BigInteger, BigDecimal and Integer results are handled. Any other type leaves
			// idValue null, and nothing is passed back to the entity.
			if (object instanceof BigInteger) {
				idValue = ((BigInteger) object).longValue();
			} else if (object instanceof BigDecimal) {
				idValue = ((BigDecimal) object).longValue();
			} else if (object instanceof Integer) {
				idValue = ((Integer) object).longValue();
			}

			if (null != idValue) {
				// 根据刚插入到数据的id值，查找出该数据，将该数据对应的主键赋值到入参对象
				ObjectUtils.objectConcat(autoEntity, load(tableName, autoEntity
						.getClass(), idValue));
			}
		}
	}

	/**
	 * 表名从入参对象本身带的@Table获取
	 * 
	 * @param autoEntity
	 * @return
	 * @throws DatabaseException
	 */
	public int insertNotExists(Object autoEntity) throws DatabaseException {
		// The table name comes only from @Table. Without it, tableName stays null and
		// String.replace throws NullPointerException when building the SQL.
		String tableName = null;
		Table table = autoEntity.getClass().getAnnotation(Table.class);
		if (table != null) {
			tableName = table.name();
		}
		Field[] fields = autoEntity.getClass().getDeclaredFields();
		StringBuffer fieldStr = new StringBuffer(); // 用来记录所有的需要插入的字段
		StringBuffer fieldValueStr = new StringBuffer();
		Column column = null;
		Id id = null;
		Map params = new HashMap();
		String idName = "";
		String idValue = "";
		for (Field f : fields) {
			column = f.getAnnotation(Column.class);
			id = f.getAnnotation(Id.class);
			String fName = f.getName();
			try {
				f.setAccessible(true);
				if (column != null && id == null && f.get(autoEntity) != null) {
					fieldStr.append(column.name()).append(",");
					fieldValueStr.append(" :").append(fName).append(" ,");
					params.put(fName, f.get(autoEntity));
				}
				if (id != null) {
					if (f.get(autoEntity) != null) { // 自增长主键值不为null值
						fieldStr.append(column.name()).append(",");
						fieldValueStr.append(" :").append(fName).append(" ,");
						params.put(fName, f.get(autoEntity));
					}
					// Unlike insert(String, Object), idName here is the column name, because it
					// goes straight into the WHERE of the NOT EXISTS subquery.
					idName = column.name();
					// Reusing the id's own named parameter binds one value in two places. For
					// example, field id=5 on column user_id yields "where user_id = :id limit 1".
					idValue = f.get(autoEntity) != null ? ":" + fName : "NULL";
				}

			} catch (IllegalAccessException e) {
				LOGGER.warn(e.getMessage(), e);
			}
		}
		fieldStr.setLength(fieldStr.length() - 1);
		fieldValueStr.setLength(fieldValueStr.length() - 1);
		String sql = INSERT_NOT_EXISTS_TEMPLATE.replace("{tableName}",
				tableName).replace("{fieldNames}", fieldStr.toString())
				.replace("{fieldValues}", fieldValueStr.toString()).replace(
						"{idName}", idName).replace("{idValue}", idValue);
		SQLQuery sqlQuery = getSessionFactory().getCurrentSession()
				.createSQLQuery(sql);
		sqlQuery.setProperties(params);
		// Returns 0 when a row with that id already exists and 1 when the row was inserted.
		return sqlQuery.executeUpdate(); // 执行插入操作成功记录数
	}

	/**
	 * 当tableName为null时，会从入参对象本身带的@Table获取
	 * 
	 * @param tableName
	 * @param autoEntity
	 * @return
	 * @throws DatabaseException
	 */
	public int insertNotExists(String tableName, Object autoEntity)
			throws DatabaseException {
		Table table = autoEntity.getClass().getAnnotation(Table.class);
		// An explicit tableName wins, and @Table is consulted only when it is null. An empty
		// string is used as given, unlike update, which treats empty as absent.
		if (tableName == null && table != null) {
			tableName = table.name();
		}
		Field[] fields = autoEntity.getClass().getDeclaredFields();
		StringBuffer fieldStr = new StringBuffer(); // 用来记录所有的需要插入的字段
		StringBuffer fieldValueStr = new StringBuffer();
		Column column = null;
		Id id = null;
		Map params = new HashMap();
		String idName = "";
		String idValue = "";
		for (Field f : fields) {
			column = f.getAnnotation(Column.class);
			id = f.getAnnotation(Id.class);
			String fName = f.getName();
			try {
				f.setAccessible(true);
				if (column != null && id == null && f.get(autoEntity) != null) {
					fieldStr.append(column.name()).append(",");
					fieldValueStr.append(" :").append(fName).append(" ,");
					params.put(fName, f.get(autoEntity));
				}
				if (id != null) {
					if (f.get(autoEntity) != null) { // 自增长主键值不为null值
						fieldStr.append(column.name()).append(",");
						fieldValueStr.append(" :").append(fName).append(" ,");
						params.put(fName, f.get(autoEntity));
					}
					idName = column.name();
					idValue = f.get(autoEntity) != null ? ":" + fName : "NULL";
				}

			} catch (IllegalAccessException e) {
				LOGGER.warn(e.getMessage(), e);
			}
		}
		fieldStr.setLength(fieldStr.length() - 1);
		fieldValueStr.setLength(fieldValueStr.length() - 1);
		String sql = INSERT_NOT_EXISTS_TEMPLATE.replace("{tableName}",
				tableName).replace("{fieldNames}", fieldStr.toString())
				.replace("{fieldValues}", fieldValueStr.toString()).replace(
						"{idName}", idName).replace("{idValue}", idValue);
		SQLQuery sqlQuery = getSessionFactory().getCurrentSession()
				.createSQLQuery(sql);
		sqlQuery.setProperties(params);
		return sqlQuery.executeUpdate(); // 执行插入操作成功记录数
	}

	/**
	 * 根据idValue获取一条数据，必须要有@Column,@Id的注解在字段声明上
	 * 
	 * @param tableName
	 * @param clazz
	 * @param idValue
	 * @return
	 */
	protected <T> T load(String tableName, Class<T> clazz,
			Serializable idValue) {
		// The select list holds every @Column field of the class's own declared fields. The id
		// column is taken from the field that has both @Column and @Id, and the last such field
		// wins.
		StringBuffer fieldAllStr = new StringBuffer();
		Field[] fields = clazz.getDeclaredFields();
		Column column = null;
		Id id = null;
		String idName = "";
		for (Field f : fields) {
			column = f.getAnnotation(Column.class);
			id = f.getAnnotation(Id.class);
			f.setAccessible(true);

			if (column != null) {
				fieldAllStr.append(column.name()).append(",");
				if (id != null) {
					idName = column.name();
				}

			}
		}
		// A class with no @Column fields leaves the buffer empty, and setLength(-1) throws.
		fieldAllStr.setLength(fieldAllStr.length() - 1);
		String selectStr = SELECT_TEMPLATE.replace("{tableName}", tableName)
				.replace("{fields}", fieldAllStr.toString()).replace("{Id}",
						idName);
		SQLQuery selectQuery = getSessionFactory().getCurrentSession()
				.createSQLQuery(selectStr);
		selectQuery.setParameter("id", idValue);
		selectQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		List list = selectQuery.list();
		if (list.isEmpty()) {
			// Only the first row is used. No match returns null without creating an instance.
			return null;
		}
		T entity = null;

		try {
			entity = clazz.newInstance();
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
		Method[] methods = clazz.getMethods();// 获取实体对象的所有方法对象
		// The matched setters are removed from this list as they are used, so each setter is
		// invoked at most once. If columns "a_b" and "ab" both normalise to "ab", the second finds
		// no setter.
		List<Method> methodList = ObjectUtils.filterSetMethods(methods); // 过滤以set开头的方法
		Map map = null;
		String fieldName = null;
		String methodName = null;
		Object[] objParam = new Object[1];
		Object objValue = null;
		map = (Map) list.get(0);
		for (Object key : map.keySet()) {
			fieldName = key.toString();
			fieldName = fieldName.replace("_", "");
			objValue = map.get(key);
			if (Strings.isEmpty(objValue)) {
				continue;
			}
			for (Iterator iterator = methodList.iterator(); iterator.hasNext();) {
				Method method = (Method) iterator.next();
				methodName = "set".concat(fieldName);
				if (method.getName().equalsIgnoreCase(methodName)) {
					try {
						objParam[0] = getValue(method, objValue);
						method.invoke(entity, objParam);
					} catch (IllegalAccessException e) {
						LOGGER.warn(e.getMessage(), e);
					} catch (IllegalArgumentException e) {
						LOGGER.warn(e.getMessage(), e);
					} catch (InvocationTargetException e) {
						LOGGER.warn(e.getMessage(), e);
					}
					iterator.remove();
					break;
				}
			}
		}
		return entity;
	}

	public void update(String _tableName, Object entity) {
		// An explicit non-empty _tableName overrides @Table. With neither, the method returns
		// without running anything.
		String tableName = null;
		Table table = entity.getClass().getAnnotation(Table.class);
		if (table != null) {
			tableName = table.name();
		}
		if (Strings.isNotEmpty(_tableName)) {
			tableName = _tableName;
		}
		if (tableName == null) {
			return;
		}
		Field[] declaredFields = entity.getClass().getDeclaredFields();
		StringBuffer fields = new StringBuffer();
		StringBuffer idStr = new StringBuffer();
		Map params = new HashMap();
		Column column = null;
		Id id = null;
		for (Field f : declaredFields) {
			column = f.getAnnotation(Column.class);
			id = f.getAnnotation(Id.class);
			String fName = f.getName();
			f.setAccessible(true);
			try {
				Object fValue = f.get(entity);
				// Null fields are left out of both SET and WHERE, so this method cannot write NULL
				// into a column. Example: id=7 on column id, name="x" on column nm and age=null
				// give "UPDATE t SET nm= :name WHERE id= :id", and age stays untouched.
				if (column != null && fValue != null) {
					if (id != null) {
						idStr.append(column.name()).append("= :")
								.append(fName).append(" and ");
					} else {
						fields.append(column.name()).append("= :")
								.append(fName).append(",");
					}
					params.put(fName, fValue);
				}
			} catch (IllegalAccessException e) {
				LOGGER.warn(e.getMessage(), e);
			}
		}
		if (idStr.length() > 0) {
			// Removes the trailing " and " (5 characters). With no non-null @Id value, nothing is
			// updated, so a missing key never turns into an unrestricted UPDATE.
			idStr.setLength(idStr.length() - 5);
		} else {
			return;// 没有对应的Id存在，无法修改
		}
		// If every non-id column is null there is nothing to SET, and the method returns without
		// executing.
		if (fields.length() > 0) {
			fields.setLength(fields.length() - 1);
		} else {
			return;
		}
		String sql = UPDATE_TEMPLATE.replace("{tableName}", tableName)
				.replace("{fields}", fields.toString()).replace("{ids}",
						idStr.toString());
		this.exec(sql, params);
	}

	/**
	 * Same statement shape as update, but the annotations are read from the class's own declared
	 * methods (its getters) instead of fields, and the parameters are named after the column
	 * names.
	 */
	public void updateEntity(String _tableName, Object entity) {
		String tableName = null;
		Table table = entity.getClass().getAnnotation(Table.class);
		if (table != null) {
			tableName = table.name();
		}
		if (Strings.isNotEmpty(_tableName)) {
			tableName = _tableName;
		}
		if (tableName == null) {
			return;
		}
		Method[] declaredMethods = entity.getClass().getDeclaredMethods();
		StringBuffer fields = new StringBuffer();
		StringBuffer idStr = new StringBuffer();
		Map params = new HashMap();
		Column column = null;
		Id id = null;
		Object fValue = null;
		for (Method m : declaredMethods) {
			column = m.getAnnotation(Column.class);
			id = m.getAnnotation(Id.class);
			m.setAccessible(true);
			fValue = null;
			try {
				// Only methods starting with "get" or "is" are invoked. An annotated method with
				// any other name yields null and is skipped.
				if (m.getName().startsWith("get") || m.getName().startsWith("is"))// 为了获取键的值
				{
					fValue = m.invoke(entity);
				}
				if (column != null && fValue != null) {
					if (id != null) {
						idStr.append(column.name()).append("= :").append(
								column.name()).append(" and ");
					} else {
						fields.append(column.name()).append("= :").append(
								column.name()).append(",");
					}
					// Because the column name doubles as the parameter name, column names have to
					// be valid named-parameter identifiers.
					params.put(column.name(), fValue);
				}
			} catch (Exception e) {
				LOGGER.warn(e.getMessage(), e);
			}
		}
		if (idStr.length() > 0) {
			idStr.setLength(idStr.length() - 5);
		} else {
			return;// 没有对应的Id存在，无法修改
		}
		if (fields.length() > 0) {
			fields.setLength(fields.length() - 1);
		} else {
			return;
		}
		String sql = UPDATE_TEMPLATE.replace("{tableName}", tableName)
				.replace("{fields}", fields.toString()).replace("{ids}",
						idStr.toString());
		this.exec(sql, params);
	}

	/**
	 * 数据库操作提交，一般用于和事务结合
	 * 
	 */
	public void commit() {
		// Commits the transaction of getCurrentSession(), the same session every native helper in
		// this class runs on.
		getSessionFactory().getCurrentSession().getTransaction().commit();
	}

	/**
	 * Converts a JDBC value to the first parameter type of the setter, comparing only against
	 * wrapper classes. A primitive setter such as setId(long) never matches Long.class. A
	 * BigInteger then becomes null, and invoking a primitive setter with null throws
	 * IllegalArgumentException, which the callers log.
	 */
	private Object getValue(Method method, Object objValue) {
		Object value = null;
		if (objValue instanceof BigInteger) {
			if (method.getParameterTypes()[0] == Long.class) {
				value = ((BigInteger) objValue).longValue();
			} else if (method.getParameterTypes()[0] == Integer.class) {
				value = ((BigInteger) objValue).intValue();
			}
		} else if (objValue instanceof BigDecimal) {
			if (method.getParameterTypes()[0] == Long.class) {
				value = ((BigDecimal) objValue).longValue();
			} else if (method.getParameterTypes()[0] == Integer.class) {
				value = ((BigDecimal) objValue).intValue();
			} else if (method.getParameterTypes()[0] == Double.class) {
				// BigDecimal conversions truncate. For example, 12.7 given to an Integer setter
				// becomes 12.
				value = ((BigDecimal) objValue).doubleValue();
			} else {
				// Any other BigDecimal target is left to ConvertUtils, whose registry includes the
				// DateConverter set up by init.
				value = ConvertUtils.convert(objValue, method.getParameterTypes()[0]);
			}
		} else if (objValue instanceof Long) {
			// Long narrows to Integer with intValue, and any other target gets the Long unchanged.
			if (method.getParameterTypes()[0] == Integer.class) {
				value = ((Long) objValue).intValue();
			} else {
				value = objValue;
			}
		} else if (objValue instanceof Integer) {
			if (method.getParameterTypes()[0] == Long.class) {
				value = ((Integer) objValue).longValue();
			} else {
				value = objValue;
			}
		} else {
			// Strings, dates and other types pass through as they are, so a mismatch only shows up
			// as an IllegalArgumentException when the setter is invoked.
			value = objValue;
		}
		return value;
	}
}
