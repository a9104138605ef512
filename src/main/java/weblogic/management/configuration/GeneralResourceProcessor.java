package weblogic.management.configuration;

/**
 * Receives the resources of a resource group or resource group template, one call each.
 */
public interface GeneralResourceProcessor {
  void start();

  void end();

  void processResource(ConfigurationMBean mbean);
}
