/*
 * Wraps a greenDAO AbstractDao and forwards single-entity and bulk insert, replace, delete, update
 * and load calls to it. The bulk forms use the DAO's InTx methods, so each batch runs in one
 * transaction. Subclasses build their queries starting from queryBuilder.
 */
package com.h2.data.cache;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class BaseRepository<T, K> {

    private AbstractDao<T, K> dao;

    public BaseRepository(final AbstractDao dao) {
        this.dao = dao;
    }

    /**
     * Returns the row id the DAO reports for the inserted entity.
     */
    public long insert(final T entity) {
        return dao.insert(entity);
    }

    public void insertItems(final T... entity) {
        dao.insertInTx(entity);
    }

    public void insertList(final List<T> entities) {
        dao.insertInTx(entities);
    }

    /**
     * Overwrites any existing row that has the same primary key.
     */
    public long insertOrReplace(final T entity) {
        return dao.insertOrReplace(entity);
    }

    public void insertOrReplaceList(final List<T> entities) {
        dao.insertOrReplaceInTx(entities);
    }

    public void delete(final T entity) {
        dao.delete(entity);
    }

    public void deleteItems(final T... entity) {
        dao.deleteInTx(entity);
    }

    public void deleteList(List<T> entities) {
        dao.deleteInTx(entities);
    }

    public void deleteAll() {
    	dao.deleteAll();
    }

    public void update(final T entity) {
        dao.update(entity);
    }

    public void updateList(final List<T> entities) {
        dao.updateInTx(entities);
    }

    public List<T> loadAll() {
        return dao.loadAll();
    }

    /**
     * Each call returns a fresh builder, so conditions added for one query do not carry into the
     * next.
     */
    public QueryBuilder<T> queryBuilder() {
        return dao.queryBuilder();
    }
}
