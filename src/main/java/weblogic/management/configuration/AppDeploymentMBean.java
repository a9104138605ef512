/*
 * Application deployment; name, type, parent and targets come from its supertypes.
 */
package weblogic.management.configuration;

public interface AppDeploymentMBean extends DeploymentMBean {
}
