/*
 * Data source parameters, read here for the global transactions protocol.
 */
package weblogic.j2ee.descriptor.wl;

public interface JDBCDataSourceParamsBean {
  String getGlobalTransactionsProtocol();
}
