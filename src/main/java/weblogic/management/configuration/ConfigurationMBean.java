/*
 * Configuration bean that adds a type label to its name and parent.
 */
package weblogic.management.configuration;

import weblogic.management.WebLogicMBean;

public interface ConfigurationMBean extends WebLogicMBean {
  String getType();
}
