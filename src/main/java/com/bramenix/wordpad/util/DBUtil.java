/*
 * Static wrappers over greenDAO's WordpadDao, reached through the DaoSession each caller passes
 * in; the class keeps no state of its own.
 */
package com.bramenix.wordpad.util;

import com.bramenix.wordpad.Entity.dao.DaoSession;
import com.bramenix.wordpad.Entity.dao.Wordpad;
import com.bramenix.wordpad.Entity.dao.WordpadDao;

import java.util.List;

/**
 * Reads and writes the saved wordpad works.
 */
public class DBUtil {

    /**
     * Returns the row id that the insert assigns.
     */
    public static long insertWordpad(DaoSession daoSession, Wordpad wordpad) {
        return daoSession.getWordpadDao().insert(wordpad);
    }

    /**
     * Newest first.
     */
    public static List<Wordpad> findAll(DaoSession daoSession) {
        // Sorted by Id descending, so the highest id comes first in the list.
        return daoSession.getWordpadDao().queryBuilder().orderDesc(WordpadDao.Properties.Id).list();
    }

    /**
     * Deletes by primary key only.
     */
    public static void deleteWordpad(DaoSession daoSession, Long id) {
        daoSession.getWordpadDao().deleteByKey(id);
    }

    /**
     * Matches the row by the wordpad's key and overwrites its columns.
     */
    public static void updateWordpad(DaoSession daoSession, Wordpad wordpad) {
        daoSession.getWordpadDao().update(wordpad);
    }
}
