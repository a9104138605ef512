/*
 * System resource whose JDBC data source descriptor can be read.
 */
package weblogic.management.configuration;

import weblogic.j2ee.descriptor.wl.JDBCDataSourceBean;

public interface JDBCSystemResourceMBean extends SystemResourceMBean {
  JDBCDataSourceBean getJDBCResource();
}
