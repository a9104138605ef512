package weblogic.management.configuration;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import weblogic.j2ee.descriptor.wl.JDBCDataSourceBean;
import weblogic.j2ee.descriptor.wl.JDBCDataSourceParamsBean;
import weblogic.management.WebLogicMBean;
import weblogic.management.utils.ResourceUtil;
import weblogic.utils.FileUtils;

public class PartitionValidator {
  private static final String FILE_SEP = "/";
  private static final ManagementConfigValidatorsTextFormatter TXT_FORMATTER = ManagementConfigValidatorsTextFormatter.getInstance();

  /**
   * Read once when the class loads, so changing the property later has no effect. Boolean.valueOf
   * enables LLR only for "true" in any case; any other value or an unset property leaves it
   * disabled.
   */
  private static final boolean isLLRInPartitionAllowed =
          Boolean.valueOf(System.getProperty("weblogic.transaction.internal.Partition.LLR.Enabled", "false"));

  public static void validatePartitions(DomainMBean domain) throws IllegalArgumentException {
    PartitionMBean[] partitions = domain.getPartitions();
    PartitionMBean[] partitionTemplates = domain.getPartitionTemplates();
    // Create a combined ArrayList of both partitions and partition templates to validate,
    // so that we can validate each of them uniformly with the same parameters.
    ArrayList<PartitionMBean> allParts = new ArrayList<PartitionMBean>();
    if (partitions != null && partitions.length > 0)
      allParts.addAll(Arrays.asList(partitions));
    if (partitionTemplates != null && partitionTemplates.length > 0)
      allParts.addAll(Arrays.asList(partitionTemplates));

    // Each check throws IllegalArgumentException on its first violation, so validation stops at
    // the first bad partition or template.
    for (PartitionMBean partition : allParts) {
      validatePartitionName(partition, allParts);
      validatePartitionFileSystems(partition, allParts);
      validatePartitionTargeting(partition);
      ensureUniqueReferenceToAnyResourceGroupTemplate(partition);
      ensureUniqueResourceNames(domain, partition);
      ensureNoLLRDataSources( partition );
    }
  }

  /**
   * Requirement: a resource group of a partition can not contain an LLR data source,
   * unless LLR in partitions is enabled by system property.
   * @param partition
   * @throws IllegalArgumentException
   */
  private static void ensureNoLLRDataSources( PartitionMBean partition ) throws IllegalArgumentException
  {
    if(isLLRInPartitionAllowed()) {
      return;
    }

    StringBuilder llrs = new StringBuilder();

    //Derive all resource groups for partition.
    if(partition.getResourceGroups() == null) {
      return;
    }

    ResourceGroupMBean[] resourceGroups = partition.getResourceGroups();
    for(ResourceGroupMBean rg : resourceGroups)
    {
      JDBCSystemResourceMBean[] jdbcSRs = rg.getJDBCSystemResources();
      for(JDBCSystemResourceMBean jdbcSR: jdbcSRs)
      {
        JDBCDataSourceBean dataSourceBean = jdbcSR.getJDBCResource();
        if(dataSourceBean == null) continue;
        JDBCDataSourceParamsBean params =dataSourceBean.getJDBCDataSourceParams();
        if(params == null) continue;
        String protocol = params.getGlobalTransactionsProtocol();
        if( ! "LoggingLastResource".equals(protocol) ) continue;
        if(llrs.length()==0)
          llrs.append( "LLR datasources can not be deployed in a partition.");
        else llrs.append(',');
        llrs.append(" partition:").append(partition.getName()).append("; ResourceGroup:").append(rg.getName()).append("; LLR:").append(jdbcSR.getName());
      }
      // This runs after each resource group, so it throws at the first group that has any LLR data
      // source. The message lists only that group's LLR data sources, joined by commas.
      if(llrs.length() > 0) {
        throw new IllegalArgumentException(llrs.toString());
      }
    }
  }

  private static boolean isLLRInPartitionAllowed() {
    return isLLRInPartitionAllowed;
  }

  private static void validatePartitionTargeting(PartitionMBean partition) throws IllegalArgumentException {
    // The references in a resource group are implicitly targeted to the group and cannot be further targeted.
    ResourceGroupTemplateValidator.rejectDirectTargetingOfResources(
        partition.getResourceGroups(),
        partition.getType() + " " + partition.getName() + TXT_FORMATTER.getCheckDirectTargOfRes(partition.getType())
    );
  }

  /**
   * Requirement: Partition must not reference the same resource group template more than once
   *
   */
  private static void ensureUniqueReferenceToAnyResourceGroupTemplate(PartitionMBean partition)
      throws IllegalArgumentException
  {
    // If there are no resource groups in a partition,
    // skip this check, break out of here:
    if (partition.getResourceGroups() == null) {
      // Without resource groups there is no template reference to compare.
      return;
    }

    StringBuilder error = checkReferenceToRGTs(partition.getResourceGroups());
    if (error.length() > 0) {
      throw new IllegalArgumentException(
        TXT_FORMATTER.getCheckPartRGUniqueMsg(partition.getType(), partition.getName(), error.toString()));
    }
  }

  /**
   * Partition validator, we are do the validation on each name of a set of partitions
   * Requirements: ("partitions" means well-formed partitions and partition templates)
   * 1) partition name must contain only letters, digits, '_', '-' and '.'
   * 2) partition name should not be case insensitively equivalent to "DoMaIn"
   * 3) case insensitively equivalent partition names cannot both exist
   */
  private static void validatePartitionName(PartitionMBean partition, ArrayList<PartitionMBean> allParts)  {
    if (partition == null || allParts == null || allParts.isEmpty())
      return;

    String name = partition.getName();
    // create a hash set of characters for testing
    Set<String> invalidChars = new HashSet<String>();

    // Check requirement #2: did the name match "DoMAiN" case insensitively?
    if (name.equalsIgnoreCase("DOMAIN")) {
      throw new IllegalArgumentException(TXT_FORMATTER.getCheckPartNameNotDomainMsg("DOMAIN"));
    }

    // Check requirement #3: case insensitive matching against this name also.
    String clash = findCaseInsensitiveMatch(name, allParts.toArray(new ConfigurationMBean[allParts.size()]));
    if (clash != null) { // There's a name that case-insensitively matches this one.
      throw new IllegalArgumentException(TXT_FORMATTER.getCheckPartNameClashMsg(partition.getType(), name, clash));
    }

    // Check requirement #1: did the name have any disallowed characters of the partition name?
    int cp;
    // Steps by code point, so a surrogate pair is tested as one character. isLetterOrDigit also
    // accepts non-ASCII letters such as "é". Example: "a b!" collects " " and "!", each reported
    // once.
    for (int i = 0; i < name.length(); i += Character.charCount(cp)) {
      cp = name.codePointAt(i);
      String str = new String(Character.toChars(cp));
      if (!(Character.isLetterOrDigit(cp) || cp == '_' || cp == '.' || cp == '-') && !invalidChars.contains(str))
        invalidChars.add(str);
    }

    if (invalidChars.size() > 0) {
      throw new IllegalArgumentException(
          TXT_FORMATTER.getCheckNameNotContainInvalidCharactersMsg(name, invalidChars.toString()));
    }
  }

  /**
   * Do a case-insensitive matching of the name parameter against the list of arr ConfigurationMBean's names.
   * @param name name string to match
   * @param arr list of ConfigurationMBean's to match with
   * @return the ConfigurationMBean name that matched with name, or null if none did.
   */
  static String findCaseInsensitiveMatch(String name, ConfigurationMBean[] arr) {
    String nameToLower = name.toLowerCase();
    String n;
    for (ConfigurationMBean b : arr) {
      n = b.getName();
      // An exactly equal name is skipped, so the partition never matches itself. Only names that
      // differ by letter case count as a clash, e.g. "Sales" against "sales".
      if (!name.equals(n) && nameToLower.equals(n.toLowerCase()))
        return n;
    }
    return null;
}

  /**
   * Partition validator, we are do the validation on partition system and user file systems compared to each other and all other partitions
   * The check is skipped if either the system root or the user root of the partition is null.
   * Requirements:
   * A) The system root and the user root must have a parent path
   * B) The system root and the user root of a partition must not be identical
   * C) No identical system roots can exist between partitions
   * D) No identical user roots can exist between partitions
   * E) No system root can exist as identical files to user roots between partitions
   * F) No identical parent paths of any combination of system/user roots can exist between partitions
   **/
  private static void validatePartitionFileSystems(PartitionMBean partition, ArrayList<PartitionMBean> allParts) {
    if (partition == null || allParts == null || allParts.isEmpty())
      return;

    String systemRoot = partition.getSystemFileSystem().getRoot();
    String userRoot = partition.getUserFileSystem().getRoot();
    // Without both roots none of requirements A to F is checked for this partition. Other
    // partitions still compare their roots against this one's.
    if (systemRoot == null || userRoot == null)
        return;

    // create the single system root parent filepath and single user root parent filepath
    String systemRootParent;
    String userRootParent;

    try {
      systemRootParent = FileUtils.getParent(systemRoot);
      userRootParent = FileUtils.getParent(userRoot);
    } catch (IOException ioe) {
      throw new IllegalArgumentException(TXT_FORMATTER.getCheckSystemAndUserRootParentsForPartitionMsg(
          partition.getName(), ioe.getMessage()));
    }

    // Check requirement A
    if (systemRootParent == null) {
      throw new IllegalArgumentException(
        TXT_FORMATTER.getCheckNullSystemRootParentForPartitionMsg(partition.getName()));
    }

    if (userRootParent == null) {
      throw new IllegalArgumentException(
        TXT_FORMATTER.getCheckNullUserRootParentForPartitionMsg(partition.getName()));
    }

    // check requirement B between the actual system root and the actual user root
    if (FileUtils.isSameFile(systemRoot, userRoot)) {
      throw new IllegalArgumentException(
        TXT_FORMATTER.getCheckSameSystemAndUserRootForPartitionMsg(partition.getName()));
    }

    // step through each other partition, and check against the other partitions
    for (PartitionMBean otherPartition : allParts) {
      // skip over the same partition, skip identity :)
      if (partition.getName().equals(otherPartition.getName()))
        continue;

      // Check requirement C:
      // if the system root of this partition and system root of another partition are the same
      if (FileUtils.isSameFile(systemRoot, otherPartition.getSystemFileSystem().getRoot())) {
        throw new IllegalArgumentException(TXT_FORMATTER.getCheckSameSystemRootsForPartitionsMsg(
          partition.getName(), otherPartition.getName()));
      }

      // check requirement E between this system root and the other user root
      if (FileUtils.isSameFile(systemRoot, otherPartition.getUserFileSystem().getRoot())) {
        throw new IllegalArgumentException(TXT_FORMATTER.getCheckSameSystemRootUserRootForPartitionsMsg(
          partition.getName(), otherPartition.getName()));
      }

      // check requirement E between this user root and the other system root
      if (FileUtils.isSameFile(userRoot, otherPartition.getSystemFileSystem().getRoot())) {
        throw new IllegalArgumentException(TXT_FORMATTER.getCheckSameUserRootSystemRootForPartitionsMsg(
          partition.getName(), otherPartition.getName()));
      }

      // check requirement D between the current user root and the other user root
      if (FileUtils.isSameFile(userRoot, otherPartition.getUserFileSystem().getRoot())) {
        throw new IllegalArgumentException(TXT_FORMATTER.getCheckSameUserRootsForPartitionsMsg(
          partition.getName(), otherPartition.getName()));
      }
    }

    // step through each other partition, and check against the other partitions
    for (PartitionMBean otherPartition : allParts) {
      // skip over the same partition, skip identity :)
      if (partition.getName().equals(otherPartition.getName()))
        continue;

      // check requirement F
      String otherSystemRootParent;
      String otherUserRootParent;

      try {
        // create the single system root parent filepath and single user root parent filepath
        otherSystemRootParent = FileUtils.getParent(otherPartition.getSystemFileSystem().getRoot());
        otherUserRootParent = FileUtils.getParent(otherPartition.getUserFileSystem().getRoot());
      } catch (IOException ioe) {
        throw new IllegalArgumentException(TXT_FORMATTER.getCheckSystemAndUserRootParentsForPartitionMsg(
            otherPartition.getName(), ioe.getMessage()));
      }
      // if the parent system root path of this partition and parent system root path of another partition are the same
      if (FileUtils.isSameFile(systemRootParent, otherSystemRootParent)) {
        throw new IllegalArgumentException(TXT_FORMATTER.getCheckSameSystemRootParentsForPartitionsMsg(partition.getName(), otherPartition.getName()));
      }
      // if the parent system root path of this partition and
      // parent user root path of another partition are the same
      if (FileUtils.isSameFile(systemRootParent, otherUserRootParent)) {
        throw new IllegalArgumentException(TXT_FORMATTER.getCheckSameSystemRootUserRootParentsForPartitionsMsg(
          partition.getName(), otherPartition.getName()));
      }
      // if the parent user root path of this partition and
      // parent system root path of another partition are the same
      if (FileUtils.isSameFile(userRootParent, otherSystemRootParent)) {
        throw new IllegalArgumentException(TXT_FORMATTER.getCheckSameUserRootSystemRootParentsForPartitionsMsg(
          partition.getName(), otherPartition.getName()));
      }
      // if the parent user root path of this partition and
      // parent user root path of another partition are the same
      if (FileUtils.isSameFile(userRootParent, otherUserRootParent)) {
        throw new IllegalArgumentException(TXT_FORMATTER.getCheckSameUserRootParentsForPartitionsMsg(
          partition.getName(), otherPartition.getName()));
      }
    }
  }

  /**
   * Requirement: no partition or template may describe the same resource more than once.
   * Check for duplicate resource definitions across all the resources in all the resource groups.
   * @param partition
   * @throws IllegalArgumentException
   */
  private static void ensureUniqueResourceNames(DomainMBean domain, PartitionMBean partition)
      throws IllegalArgumentException
  {
    // If there are no resource groups in a partition,
    // skip this check, break out of here:
    if (partition.getResourceGroups() == null) {
      return;
    }

    // This two-argument form passes no domain, so only resources inside this partition's own
    // groups are compared.
    StringBuilder error = checkConflictOfResourceNames(
        partition.getResourceGroups(),
        partition.getType() + " " + partition.getName());
    if (error.length() > 0) {
      throw new IllegalArgumentException(error.toString());
    }
  }

  private static void collectResourceDefinitions(final ResourceCollisions coll,
      final ResourceGroupTemplateMBean rgt) throws IllegalArgumentException
  {
    GeneralResourceProcessor rp = new GeneralResourceProcessor() {
      @Override
      public void start() {}

      @Override
      public void end() {}

      @Override
      public void processResource(ConfigurationMBean mbean) {
        coll.registerResource(rgt, mbean);
      }
    };
    // Only processResource does work; start and end are required callbacks that need no action
    // here.
    rgt.processResources(rp);
  }

  private static void collectResourceDefinitions(final ResourceCollisions coll,
      final DomainMBean domain) throws InvocationTargetException, IllegalAccessException
  {
    for (ConfigurationMBean resource : ResourceUtil.getResources(domain)) {
      coll.registerResource(domain, resource);
    }
  }

  private static class ResourceDefinition {
    private final ConfigurationMBean owningBean;
    private final ConfigurationMBean resource;

    private ResourceDefinition(ConfigurationMBean owningBean, ConfigurationMBean resource) {
      this.owningBean = owningBean;
      this.resource = resource;
    }

    @Override
    public String toString() {
      // The owner's name is what appears in the error list, e.g. "Application:app1 [rgA, rgB]"
      // when two groups define app1.
      return owningBean.getName();
    }
  }

  private static class ResourceCollisions implements Iterable<Map.Entry<String, List<ResourceDefinition>>> {
    private final Map<String, List<ResourceDefinition>> nameToDefMap = new HashMap<String, List<ResourceDefinition>>();

    private void registerResource(ConfigurationMBean owningBean, ConfigurationMBean resource) {
      // skip null resources
      if ( resource == null ) return;

      // The key is type plus name, so equal names of different types do not collide. Every
      // AppDeploymentMBean shares the "Application" prefix, so any two deployments named app1
      // collide under "Application:app1".
      String resourceAsKey = prettyResourceType(resource) + ":" + resource.getName();

      List<ResourceDefinition> defs = nameToDefMap.get(resourceAsKey);
      if (defs == null) {
        defs = new ArrayList<ResourceDefinition>();
        nameToDefMap.put(resourceAsKey, defs);
      }

      defs.add(new ResourceDefinition(owningBean, resource));
    }

    private static String prettyResourceType(ConfigurationMBean resource) {
      return resource instanceof AppDeploymentMBean ? "Application" : resource.getType();
    }

    // Iterates only over the entries with more than one definition.
    @Override
    public Iterator<Map.Entry<String, List<ResourceDefinition>>> iterator() {
      // Yields only names defined more than once. The field order matters: orig must be
      // initialized before next, because next's initializer calls findNext(), which reads orig.
      return new Iterator<Map.Entry<String, List<ResourceDefinition>>>() {
        private final Iterator<Map.Entry<String, List<ResourceDefinition>>> orig = nameToDefMap.entrySet().iterator();
        // Primed at construction so hasNext() is a null test. After the last duplicate, findNext()
        // leaves next null.
        private Map.Entry<String, List<ResourceDefinition>> next = findNext();

        private Map.Entry<String, List<ResourceDefinition>> findNext() {
          Map.Entry<String, List<ResourceDefinition>> provisionalNext = null;

          while (orig.hasNext()) {
            provisionalNext = orig.next();
            if (provisionalNext.getValue().size() > 1)
              break;
            provisionalNext = null;
          }

          return provisionalNext;
        }

        @Override
        public boolean hasNext() {
          return next != null;
        }

        @Override
        public Map.Entry<String, List<ResourceDefinition>> next() {
          Map.Entry<String, List<ResourceDefinition>> result = next;
          next = findNext();
          return result;
        }

        @Override
        public void remove() {
          throw(new UnsupportedOperationException());
        }
      };
    }
  }

  /**
   * Check for duplicate references to resource group templates in the set
   * of resource groups.
   * @param resourceGroups the resource groups to check
   * @return a description of the duplicate references, empty if there are none
   * @throws IllegalArgumentException
   */
  public static StringBuilder checkReferenceToRGTs(ResourceGroupMBean[] resourceGroups)
      throws IllegalArgumentException
  {
    // At outer level, mapping of RGT to list of RG's that reference RGT:
    Map<String, List<String>> rgtToRgMap = new HashMap<String, List<String>>();

    // For each resource group, find its mapped resource group template.
    // Add each rgt pair to the hash map. For rgt keys where there is
    // more than one rg in the list, there is an error: two resource groups
    // refer to the same resource group template.
    for (ResourceGroupMBean rg : resourceGroups) {
      ResourceGroupTemplateMBean rgt = rg.getResourceGroupTemplate();
      if (rgt != null) {
        // Templates are keyed by name, and groups without a template are ignored. resourceGroups
        // must not be null; callers check this first.
        List<String> subscribingRGs = rgtToRgMap.get(rgt.getName());

        if (subscribingRGs == null) {
          subscribingRGs = new ArrayList<String>();
          rgtToRgMap.put(rgt.getName(), subscribingRGs);
        }

        subscribingRGs.add(rg.getName());
      }
    }

    // Now process the map to produce a report of any keys that have
    // more than one resource group in the list. If there are any such
    // keys, the partition description is invalid.
    StringBuilder error = new StringBuilder();
    for (Map.Entry<String, List<String>> entry : rgtToRgMap.entrySet()) {
      if (entry.getValue().size() > 1) {
        if (error.length() > 0) {
          error.append("; ");
        }

        // Example entry: "template T1 from resource groups [rg1, rg2]". Entries come in HashMap
        // order, so the message order can vary between runs.
        error.append("template ").
          append(entry.getKey()).
          append(" from resource groups ").
          append(entry.getValue());
      }
    }

    return error;
  }

  private static StringBuilder checkConflictOfResourceNames(
      ResourceGroupMBean[] resourceGroups,
      String errorDescription)
  {
    // A null domain leaves domain-level resources out of the comparison.
    return checkConflictOfResourceNames(null, resourceGroups, errorDescription);
  }

  /**
   * Check for resources that are defined more than once in the set of
   * resource groups and, if given, the domain.
   * @param domain the domain whose resources are also checked, or null
   * @param resourceGroups the resource groups to check
   * @param errorDescription description of the checked entity used in the error message
   * @return the error message, empty if there are no duplicate definitions
   * @throws IllegalArgumentException
   */
  public static StringBuilder checkConflictOfResourceNames(
      DomainMBean domain,
      ResourceGroupMBean[] resourceGroups,
      String errorDescription) throws IllegalArgumentException
  {
    ResourceCollisions coll = new ResourceCollisions();
    for (ResourceGroupMBean rg : resourceGroups) {
      // The owner recorded for each resource is the resource group, so duplicates are reported by
      // group name.
      collectResourceDefinitions(coll, rg);
    }

    // Reflection failures while listing domain resources are rethrown as IllegalArgumentException,
    // so callers handle a single exception type.
    try {
      if (domain != null) {
        collectResourceDefinitions(coll, domain);
      }
    } catch (InvocationTargetException | IllegalAccessException e) {
      throw new IllegalArgumentException(e);
    }

    StringBuilder error = new StringBuilder();
    for (Map.Entry<String, List<ResourceDefinition>> entry : coll) {
      if (entry.getValue().size() > 1) {
        if (error.length() > 0) {
          error.append("; ");
        }

        // Each duplicate renders as key plus owners, e.g. "Application:app1 [rgA, rgB]". Multiple
        // duplicates are joined by "; " in HashMap order.
        error.append(entry.getKey()).
          append(" ").
          append(entry.getValue());
      }
    }

    // Only a non-empty result is wrapped in the formatted message, so an empty builder still means
    // no conflicts.
    if (error.length() > 0) {
      String errorMsg = TXT_FORMATTER.getCheckResourceUniqInRg(errorDescription, error.toString());
      error = new StringBuilder(errorMsg);
    }

    return error;
  }

  /**
   * Retrieves the potential relative path prefix for all weblogic.xml files that reside in
   * either partitions or resource group templates.
   *
   * @param mbean
   * @return Returns the potential relative path prefix for all weblogic.xml resource beans
   * stored in either partitions or resource group templates. Usually in the form
   * of: "partitions/&lt;partition-name&gt;/" OR "resource-group-templates/&lt;RGT-name&gt;/",
   * or just "".
   */
   public static String getFileNamePrefix(WebLogicMBean mbean) {
     String prefix = "";

     // The template is tried first, because a group inside a partition can still store a resource
     // under its template. The partition path applies only when no template claims the mbean.
     ConfigurationMBean containingBean = findContainingResourceGroupTemplate(mbean);


     // Found a resource group template that contains mbean, return its path.
     if (containingBean != null) {
         // Example: for template T1 this gives "resource-group-templates/" + the mapped file name
         // of T1 + "/". If neither a template nor a partition contains the mbean, the prefix stays
         // "".
         prefix = "resource-group-templates" + FILE_SEP +
                  FileUtils.mapNameToFileName(containingBean.getName(), false) + FILE_SEP;
     } else {
         // Otherwise look for a partition that contains mbean:
         containingBean = findContainingPartition(mbean);

         // Found a partition below which mbean lies, return its path.
         if (containingBean != null) {
             prefix = "partitions" + FILE_SEP +
                      FileUtils.mapNameToFileName(containingBean.getName(), false) + FILE_SEP;
         }
     }

     return prefix;
  }

  /**
   * Find the most immediate containing partition for an mbean
   *
   * @param mbean
   *          The mbean whose containing partition is to be found.
   * @return The containing partition of mbean, or null if none was found.
   */
  private static PartitionMBean findContainingPartition(WebLogicMBean mbean) {
    // The walk starts at the parent, so the mbean itself is never returned even if it is a
    // partition.
    WebLogicMBean parent = mbean.getParent();

    while (parent != null) {
      if (parent instanceof PartitionMBean)
        return (PartitionMBean) parent;

      parent = parent.getParent();
    }

    // We didn't find it:
    return null;
  }

  /**
   * Returns the resource group template that contains the given mbean, or null.
   * Walking up the mbean tree, the first resource group or resource group template decides:
   * 1. a resource group template is returned directly.
   * 2. for a resource group, its resource group template is returned if that template
   *    has a system resource with the name of the mbean; otherwise null is returned.
   */
  private static ResourceGroupTemplateMBean findContainingResourceGroupTemplate (WebLogicMBean mbean) {
    WebLogicMBean parent = mbean.getParent();

    while (parent != null) {
      // The first resource group on the way up ends the walk. A group without a template, or whose
      // template has no system resource named like the mbean, yields null, and the partition
      // lookup then applies.
      if (parent instanceof ResourceGroupMBean) {
        ResourceGroupTemplateMBean rgt = ((ResourceGroupMBean)parent).getResourceGroupTemplate();

        // In a resource group that had no resource group template was found
        if (rgt == null)
          return null;

        // Get the system resource from the resource group template with the given name, if any:
        SystemResourceMBean  sr = lookupSystemResource(rgt, mbean.getName());

        // If that system resource was found, OK, return rgt as the containing mbean here.
        if (sr != null)
          return rgt;

        // If that system resource was NOT found, what we found is not a system resource
        // stored below a resource group template, so return NOT FOUND here:
        return null;
      }

      // If we found a resource group template directly on our way up to the root of the mbean
      // tree, return THAT as the containing resource group template
      if (parent instanceof ResourceGroupTemplateMBean)
        return (ResourceGroupTemplateMBean)parent;

      // We encountered no resource group (with a resource group template) or resource group
      // template yet, keep going up the mbean tree.
      parent = parent.getParent();
    }

    // We didn't find a containing resource group (with a resource group template), thus, mbean
    // potentially resides below a partition.
    return null;
  }


  private static SystemResourceMBean lookupSystemResource(ResourceGroupTemplateMBean rgt, String name) {
    if (rgt == null || name == null)
      return null;

    SystemResourceMBean[] systemResources = rgt.getSystemResources();

    // If, for some reason, we have no system resources, then there's
    // no system resource which a candidate name could match:
    if (systemResources == null)
      return null;

    // The match is exact and case-sensitive on the system resource name, and the first match wins.
    for (SystemResourceMBean sr : systemResources) {
      if (name.equals(sr.getName()))
        return sr; // Found a matching system resource based on supplied name.
    }

    return null;
  }
}
