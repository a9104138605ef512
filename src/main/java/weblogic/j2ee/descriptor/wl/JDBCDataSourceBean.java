/*
 * Data source descriptor whose parameters carry the global transactions protocol.
 */
package weblogic.j2ee.descriptor.wl;

public interface JDBCDataSourceBean {
  JDBCDataSourceParamsBean getJDBCDataSourceParams();
}
