/*
 * System resource deployed at domain or group level, e.g. JDBC.
 */
package weblogic.management.configuration;

public interface SystemResourceMBean extends DeploymentMBean {
}
