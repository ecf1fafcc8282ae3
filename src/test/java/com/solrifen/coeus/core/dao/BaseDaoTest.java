/*
 * Exercises BaseDao against the TestApp database: keyed inserts, loads, updates that skip null
 * fields, insert-if-absent counts, annotation-driven updates, scalar and bean-mapping queries, and
 * paging that clamps the page index. Each call runs inside a TransactionTemplate callback, and all
 * rows share mooc_unit, so counts are read live.
 */
package com.solrifen.coeus.core.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.solrifen.coeus.core.db.PageMaker;
import com.solrifen.mooc.TestApp;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * BaseDao's reflective calls, on an entity annotated on its fields as they require, against MariaDB.
 */
public class BaseDaoTest {

	/**
	 * A field-annotated bean covering three mooc_unit columns, onto which BaseDao maps rows and
	 * result aliases.
	 */
	@Table(name = "mooc_unit")
	public static class UnitRow {
		@Id
		@Column(name = "unit_id")
		private Long unitId;

		@Column(name = "unit_name")
		private String unitName;

		@Column(name = "display_order")
		private Integer displayOrder;

		public Long getUnitId() {
			return unitId;
		}

		public void setUnitId(Long unitId) {
			this.unitId = unitId;
		}

		public String getUnitName() {
			return unitName;
		}

		public void setUnitName(String unitName) {
			this.unitName = unitName;
		}

		public Integer getDisplayOrder() {
			return displayOrder;
		}

		public void setDisplayOrder(Integer displayOrder) {
			this.displayOrder = displayOrder;
		}
	}

	/** Annotated on its getters, as updateEntity reads them */
	@Table(name = "mooc_unit")
	public static class UnitFlag {
		private final Long unitId;

		public UnitFlag(Long unitId) {
			this.unitId = unitId;
		}

		@Id
		@Column(name = "unit_id")
		public Long getUnitId() {
			return unitId;
		}

		/**
		 * It always returns true, so updateEntity stores 1 in delete_flag, which the test reads
		 * back.
		 */
		@Column(name = "delete_flag")
		public boolean isDeleted() {
			return true;
		}
	}

	private static final BaseDao dao = new BaseDao();

	private static TransactionTemplate tx;

	/**
	 * init must run before any call, since this is where the DAO receives its HibernateTemplate.
	 */
	@BeforeClass
	public static void start() {
		dao.init(TestApp.bean(HibernateTemplate.class));
		tx = new TransactionTemplate(TestApp.bean(PlatformTransactionManager.class));
	}

	private static <T> T inTx(TransactionCallback<T> work) {
		return tx.execute(work);
	}

	private static UnitRow row(String name, Integer order) {
		UnitRow row = new UnitRow();
		row.setUnitName(name);
		row.setDisplayOrder(order);
		return row;
	}

	@Test
	public void insertLoadUpdateAndInsertNotExists() {
		UnitRow row = row("base dao", 5);
		// insert writes the generated key back into the object, which the next assertion relies
		// on.
		inTx(s -> { dao.insert("mooc_unit", row); return null; });
		assertNotNull(row.getUnitId());

		row.setUnitName("updated");
		// A null field is left out of the update, so the stored order stays 5 while the name
		// changes.
		row.setDisplayOrder(null);
		UnitRow loaded = inTx(s -> { dao.update("mooc_unit", row); return dao.load("mooc_unit", UnitRow.class, row.getUnitId()); });
		assertEquals("updated", loaded.getUnitName());
		assertEquals(5, loaded.getDisplayOrder().intValue());

		UnitRow again = row("again", 1);
		again.setUnitId(row.getUnitId());
		// The existing id makes insertNotExists return 0, while an id a million higher and an
		// object with no id each insert one row.
		assertEquals(0, inTx(s -> dao.insertNotExists(again)).intValue());
		UnitRow fresh = row("fresh", 1);
		fresh.setUnitId(row.getUnitId() + 1000000);
		assertEquals(1, inTx(s -> dao.insertNotExists(fresh)).intValue());
		assertEquals(1, inTx(s -> dao.insertNotExists(row("no id", 1))).intValue());
		// Loading a missing key returns null rather than throwing.
		assertNull(inTx(s -> dao.load("mooc_unit", UnitRow.class, -1L)));

		// With a null table name, the update still reaches mooc_unit, taken from UnitFlag's
		// annotation.
		inTx(s -> { dao.updateEntity(null, new UnitFlag(row.getUnitId())); return null; });
		Map<String, Object> params = Collections.singletonMap("id", row.getUnitId());
		assertEquals(1, inTx(s -> dao.queryForInt("select delete_flag from mooc_unit where unit_id=:id", params)).intValue());
	}

	@Test
	public void scalarQueriesAndBeanMapping() {
		UnitRow row = row("scalar", 7);
		inTx(s -> { dao.insert("mooc_unit", row); return null; });
		Map<String, Object> params = Collections.singletonMap("id", row.getUnitId());
		assertEquals(7, inTx(s -> dao.queryForInt("select display_order from mooc_unit where unit_id=:id", params)).intValue());
		assertEquals(row.getUnitId(), inTx(s -> dao.queryForLong("select unit_id from mooc_unit where unit_id=:id", params)));
		assertEquals("scalar", inTx(s -> dao.queryForString("select unit_name from mooc_unit where unit_id=:id", params)));
		// No matching row gives null from queryForLong, not 0 or an exception.
		assertNull(inTx(s -> dao.queryForLong("select unit_id from mooc_unit where unit_id=-1", null)));

		List<UnitRow> rows = inTx(s -> dao.queryForBeanList(UnitRow.class, "select * from mooc_unit where unit_id=:id", params, 0, 0));
		assertEquals(Integer.valueOf(7), rows.get(0).getDisplayOrder());
		assertEquals("scalar", rows.get(0).getUnitName());
		// A decimal mapped onto a String field keeps its scale, so 2.5 cast to decimal(5,2)
		// arrives as 2.50.
		rows = inTx(s -> dao.queryForBeanList(UnitRow.class, "select cast(2.5 as decimal(5,2)) as unit_name", null, 0, 0));
		assertEquals("2.50", rows.get(0).getUnitName());
	}

	@Test
	public void pagedQueryKeepsThePageIndexInRange() {
		for (int i = 0; i < 3; i++) {
			UnitRow row = row("paged", i);
			inTx(s -> { dao.insert("mooc_unit", row); return null; });
		}
		// The total is counted because other tests leave rows in the same table.
		int total = inTx(s -> dao.queryForInt("select count(*) from mooc_unit", null));
		// Page 1000000 is pulled back to the last page: 7 rows at 2 per page give page 4 holding 1
		// row.
		PageMaker last = inTx(s -> dao.query("select * from mooc_unit order by unit_id", null, 1000000, 2));
		assertEquals((total + 1) / 2, last.getPageIndex());
		assertEquals(total, last.getRowCount());
		assertEquals(total % 2 == 0 ? 2 : 1, last.getList().size());
		assertEquals(last.getList().size(), inTx(s -> dao.query(UnitRow.class, "select * from mooc_unit order by unit_id", null, 1000000, 2)).getList().size());
		// Page 0 is raised to page 1.
		assertEquals(1, inTx(s -> dao.query("select * from mooc_unit", null, 0, 2)).getPageIndex());
	}
}
