/*
 * Target, such as a server, that a deployment may name.
 */
package weblogic.management.configuration;

public interface TargetMBean extends ConfigurationMBean {
}
