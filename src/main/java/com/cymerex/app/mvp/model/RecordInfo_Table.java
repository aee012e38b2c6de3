/*
 * Maps RecordInfo objects to rows of the RecordInfo table for the DBFlow library, which calls
 * these overrides to create the table and to insert, update, delete, test for and load rows. Every
 * column appears in the same order everywhere: in the Property constants, ALL_COLUMN_PROPERTIES,
 * the insert and update SQL and the bind methods. A new column must therefore be added at the same
 * position in all of them. The boolean isUpLoad is stored as integer 1 or 0 and read back as false
 * when missing or null.
 */
package com.cymerex.app.mvp.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Table adapter for {@link RecordInfo}, keyed by url.
 */
public final class RecordInfo_Table extends ModelAdapter<RecordInfo> {

  public static final Property<String> recordingName = new Property<String>(RecordInfo.class,
          "recordingName");

  public static final Property<String> url = new Property<String>(RecordInfo.class, "url");

  public static final Property<String> timecost = new Property<String>(RecordInfo.class,
          "timecost");

  public static final Property<Integer> millisecond = new Property<Integer>(RecordInfo.class,
          "millisecond");

  public static final Property<String> createTime = new Property<String>(RecordInfo.class,
          "createTime");

  public static final Property<Boolean> isUpLoad = new Property<Boolean>(RecordInfo.class,
          "isUpLoad");

  public static final Property<Integer> fileSaveType = new Property<Integer>(RecordInfo.class,
          "fileSaveType");

  public static final Property<String> operationId = new Property<String>(RecordInfo.class,
          "operationId");

  /**
   * Same order as the columns in getCompiledStatementQuery; every entry is also one that
   * getProperty can return.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{recordingName,url,timecost,millisecond,createTime,isUpLoad,fileSaveType,operationId};

  public RecordInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<RecordInfo> getModelClass() {
    return RecordInfo.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, RecordInfo model) {
    // Keys are backtick-quoted to match the quoted column names used in the SQL strings.
    values.put("`recordingName`", model.getRecordingName());
    values.put("`url`", model.getUrl());
    values.put("`timecost`", model.getTimecost());
    values.put("`millisecond`", model.getMillisecond());
    values.put("`createTime`", model.getCreateTime());
    values.put("`isUpLoad`", model.isUpLoad() ? 1 : 0);
    values.put("`fileSaveType`", model.getFileSaveType());
    values.put("`operationId`", model.getOperationId());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, RecordInfo model, int start) {
    // Indexes are offset by start so these eight values can be bound after others in a larger
    // statement; with start 0, url goes to placeholder 2 and operationId to 8.
    statement.bindStringOrNull(1 + start, model.getRecordingName());
    statement.bindStringOrNull(2 + start, model.getUrl());
    statement.bindStringOrNull(3 + start, model.getTimecost());
    statement.bindLong(4 + start, model.getMillisecond());
    statement.bindStringOrNull(5 + start, model.getCreateTime());
    statement.bindLong(6 + start, model.isUpLoad() ? 1L : 0L);
    statement.bindLong(7 + start, model.getFileSaveType());
    statement.bindStringOrNull(8 + start, model.getOperationId());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, RecordInfo model) {
    statement.bindStringOrNull(1, model.getRecordingName());
    statement.bindStringOrNull(2, model.getUrl());
    statement.bindStringOrNull(3, model.getTimecost());
    statement.bindLong(4, model.getMillisecond());
    statement.bindStringOrNull(5, model.getCreateTime());
    statement.bindLong(6, model.isUpLoad() ? 1L : 0L);
    statement.bindLong(7, model.getFileSaveType());
    statement.bindStringOrNull(8, model.getOperationId());
    // The ninth placeholder is the WHERE url=? of the update query, filled from the model's
    // current url. The SET part also writes url at position 2, so after a model's url is changed,
    // an update matches the row with the new url, not the old one.
    statement.bindStringOrNull(9, model.getUrl());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, RecordInfo model) {
    // Fills the single placeholder of the delete query, so only the row whose url equals the
    // model's is removed.
    statement.bindStringOrNull(1, model.getUrl());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, RecordInfo model) {
    model.setRecordingName(cursor.getStringOrDefault("recordingName"));
    model.setUrl(cursor.getStringOrDefault("url"));
    model.setTimecost(cursor.getStringOrDefault("timecost"));
    model.setMillisecond(cursor.getIntOrDefault("millisecond"));
    model.setCreateTime(cursor.getStringOrDefault("createTime"));
    // isUpLoad is read by index so that a missing column (-1) or an SQL NULL can be detected and
    // mapped to false instead of failing.
    int index_isUpLoad = cursor.getColumnIndex("isUpLoad");
    if(index_isUpLoad != -1 && !cursor.isNull(index_isUpLoad)) {
      model.setUpLoad(cursor.getBoolean(index_isUpLoad));
    } else {
      model.setUpLoad(false);
    }
    model.setFileSaveType(cursor.getIntOrDefault("fileSaveType"));
    model.setOperationId(cursor.getStringOrDefault("operationId"));
  }

  @Override
  public final boolean exists(RecordInfo model, DatabaseWrapper wrapper) {
    // Counts the rows matching the url clause and is true when any row has the model's url.
    return SQLite.selectCountOf()
    .from(RecordInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(RecordInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The url alone identifies a row, matching PRIMARY KEY(url) in getCreationQuery.
    clause.and(url.eq(model.getUrl()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `RecordInfo`(`recordingName`,`url`,`timecost`,`millisecond`,`createTime`,`isUpLoad`,`fileSaveType`,`operationId`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated creation a no-op on an existing table; url is the only key
    // column and no column is marked NOT NULL.
    return "CREATE TABLE IF NOT EXISTS `RecordInfo`(`recordingName` TEXT, `url` TEXT, `timecost` TEXT, `millisecond` INTEGER, `createTime` TEXT, `isUpLoad` INTEGER, `fileSaveType` INTEGER, `operationId` TEXT, PRIMARY KEY(`url`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `RecordInfo` WHERE `url`=?";
  }

  @Override
  public final String getTableName() {
    return "`RecordInfo`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `RecordInfo` SET `recordingName`=?,`url`=?,`timecost`=?,`millisecond`=?,`createTime`=?,`isUpLoad`=?,`fileSaveType`=?,`operationId`=? WHERE `url`=?";
  }

  @Override
  public final RecordInfo newInstance() {
    // Gives DBFlow an empty RecordInfo for loadFromCursor to fill.
    return new RecordInfo();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded adds backticks when they are absent, so both url and `url` reach the url case;
    // any other name throws IllegalArgumentException.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`recordingName`": {
        return recordingName;
      }
      case "`url`": {
        return url;
      }
      case "`timecost`": {
        return timecost;
      }
      case "`millisecond`": {
        return millisecond;
      }
      case "`createTime`": {
        return createTime;
      }
      case "`isUpLoad`": {
        return isUpLoad;
      }
      case "`fileSaveType`": {
        return fileSaveType;
      }
      case "`operationId`": {
        return operationId;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }
}
