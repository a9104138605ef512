package weblogic.management.configuration;

public interface ResourceGroupTemplateMBean extends ConfigurationMBean {
  SystemResourceMBean[] getSystemResources();

  JDBCSystemResourceMBean[] getJDBCSystemResources();

  /**
   * Hands each resource of this template or group to the processor, between its start() and end().
   */
  void processResources(GeneralResourceProcessor processor);
}
