-- Cascading deletes of webdb (MariaDB), loaded by .ci/db-setup after the other scripts.
-- Deleting a DBObject (forceDelete -> Factory.synStoreDelete) deletes only its own row and marks
-- the objects of its subList() as deleted in memory: the rows of those sub objects are left to the
-- database. Each relation below is one list that a subList() adds, as <child column> -> <parent>.
-- A foreign key with ON DELETE CASCADE is used where the program stores the parent first and
-- writes an unset parent id as NULL; the trigger at the end covers the one relation whose child
-- column keeps ids of deleted parents.
-- Left to the program: devicelocation.ParentID (the web export copies a location with the
-- ParentID of the source database, and the device tree deletes only locations without
-- sub-locations) and opcvariable.ParentID (rows of the OPC collector, deleted per device).

-- The keys are added unchecked, then rows whose parent is already gone are deleted below (with
-- their own sub rows), so the script also applies to a database that holds data.
SET FOREIGN_KEY_CHECKS = 0;

-- Communication: Device (channels, device paras, M-Bus devices), Channel (contract and M-Bus
-- relations), DataSet (channel data), ClearingSet (clearing data)
ALTER TABLE channel
  ADD CONSTRAINT fk_channel_deviceid FOREIGN KEY IF NOT EXISTS (DeviceID) REFERENCES device (deviceID) ON DELETE CASCADE;
ALTER TABLE devicepara
  ADD CONSTRAINT fk_devicepara_deviceid FOREIGN KEY IF NOT EXISTS (DeviceID) REFERENCES device (deviceID) ON DELETE CASCADE;
ALTER TABLE mbusdevice
  ADD CONSTRAINT fk_mbusdevice_deviceid FOREIGN KEY IF NOT EXISTS (DeviceID) REFERENCES device (deviceID) ON DELETE CASCADE;
ALTER TABLE channelcontractrel
  ADD CONSTRAINT fk_channelcontractrel_channelid FOREIGN KEY IF NOT EXISTS (ChannelID) REFERENCES channel (channelID) ON DELETE CASCADE;
ALTER TABLE channelmbusrel
  ADD CONSTRAINT fk_channelmbusrel_channelid FOREIGN KEY IF NOT EXISTS (ChannelID) REFERENCES channel (channelID) ON DELETE CASCADE;
ALTER TABLE channeldata
  ADD CONSTRAINT fk_channeldata_datasetid FOREIGN KEY IF NOT EXISTS (DataSetID) REFERENCES dataset (datasetID) ON DELETE CASCADE;
ALTER TABLE clearingdata
  ADD CONSTRAINT fk_clearingdata_clearingsetid FOREIGN KEY IF NOT EXISTS (ClearingSetID) REFERENCES clearingset (clearingsetID) ON DELETE CASCADE;

-- Measure: Medium (nets, contract groups), Net (sub-nets, measuring points, infos), MeasurePos
-- (data sources, factors, time ranges, infos), MPDataSource (source data, formulas)
ALTER TABLE net
  ADD CONSTRAINT fk_net_mediumid FOREIGN KEY IF NOT EXISTS (MediumID) REFERENCES medium (mediumID) ON DELETE CASCADE,
  ADD CONSTRAINT fk_net_parentid FOREIGN KEY IF NOT EXISTS (ParentID) REFERENCES net (netID) ON DELETE CASCADE;
ALTER TABLE measurepos
  ADD CONSTRAINT fk_measurepos_netid FOREIGN KEY IF NOT EXISTS (NetID) REFERENCES net (netID) ON DELETE CASCADE;
ALTER TABLE mpdatasource
  ADD CONSTRAINT fk_mpdatasource_measureposid FOREIGN KEY IF NOT EXISTS (MeasurePosID) REFERENCES measurepos (measureposID) ON DELETE CASCADE;
ALTER TABLE mpfactor
  ADD CONSTRAINT fk_mpfactor_measureposid FOREIGN KEY IF NOT EXISTS (MeasurePosID) REFERENCES measurepos (measureposID) ON DELETE CASCADE;
ALTER TABLE mptimerange
  ADD CONSTRAINT fk_mptimerange_measureposid FOREIGN KEY IF NOT EXISTS (MeasurePosID) REFERENCES measurepos (measureposID) ON DELETE CASCADE;
ALTER TABLE mpsourcedata
  ADD CONSTRAINT fk_mpsourcedata_mpdatasourceid FOREIGN KEY IF NOT EXISTS (MPDataSourceID) REFERENCES mpdatasource (mpdatasourceID) ON DELETE CASCADE;
ALTER TABLE mpformula
  ADD CONSTRAINT fk_mpformula_mpdatasourceid FOREIGN KEY IF NOT EXISTS (MPDataSourceID) REFERENCES mpdatasource (mpdatasourceID) ON DELETE CASCADE;

-- Infos (ObjectInfo) of meters, objects, monitorings, contracts, clearing points, reports,
-- measuring points and nets
ALTER TABLE objectinfo
  ADD CONSTRAINT fk_objectinfo_meterid FOREIGN KEY IF NOT EXISTS (MeterID) REFERENCES meter (meterID) ON DELETE CASCADE,
  ADD CONSTRAINT fk_objectinfo_structureid FOREIGN KEY IF NOT EXISTS (StructureID) REFERENCES structure (structureID) ON DELETE CASCADE,
  ADD CONSTRAINT fk_objectinfo_monitoringid FOREIGN KEY IF NOT EXISTS (MonitoringID) REFERENCES monitoring (monitoringID) ON DELETE CASCADE,
  ADD CONSTRAINT fk_objectinfo_contractid FOREIGN KEY IF NOT EXISTS (ContractID) REFERENCES contract (contractID) ON DELETE CASCADE,
  ADD CONSTRAINT fk_objectinfo_clearingpointid FOREIGN KEY IF NOT EXISTS (ClearingPointID) REFERENCES clearingpoint (clearingpointID) ON DELETE CASCADE,
  ADD CONSTRAINT fk_objectinfo_reportid FOREIGN KEY IF NOT EXISTS (ReportID) REFERENCES report (reportID) ON DELETE CASCADE,
  ADD CONSTRAINT fk_objectinfo_measureposid FOREIGN KEY IF NOT EXISTS (MeasurePosID) REFERENCES measurepos (measureposID) ON DELETE CASCADE,
  ADD CONSTRAINT fk_objectinfo_netid FOREIGN KEY IF NOT EXISTS (NetID) REFERENCES net (netID) ON DELETE CASCADE;

-- Meter: MeterType (meters), Meter (meter data, check dates)
ALTER TABLE meter
  ADD CONSTRAINT fk_meter_metertypeid FOREIGN KEY IF NOT EXISTS (MeterTypeID) REFERENCES metertype (metertypeID) ON DELETE CASCADE;
ALTER TABLE meterdata
  ADD CONSTRAINT fk_meterdata_meterid FOREIGN KEY IF NOT EXISTS (MeterID) REFERENCES meter (meterID) ON DELETE CASCADE;
ALTER TABLE checkdate
  ADD CONSTRAINT fk_checkdate_meterid FOREIGN KEY IF NOT EXISTS (MeterID) REFERENCES meter (meterID) ON DELETE CASCADE;

-- Structure (data sources, visual elements, functions), FactorGroup, GradTag
ALTER TABLE structuredatasource
  ADD CONSTRAINT fk_structuredatasource_structureid FOREIGN KEY IF NOT EXISTS (StructureID) REFERENCES structure (structureID) ON DELETE CASCADE;
ALTER TABLE visualelement
  ADD CONSTRAINT fk_visualelement_structureid FOREIGN KEY IF NOT EXISTS (StructureID) REFERENCES structure (structureID) ON DELETE CASCADE;
ALTER TABLE structurefunction
  ADD CONSTRAINT fk_structurefunction_structureid FOREIGN KEY IF NOT EXISTS (StructureID) REFERENCES structure (structureID) ON DELETE CASCADE;
ALTER TABLE factordata
  ADD CONSTRAINT fk_factordata_factorgroupid FOREIGN KEY IF NOT EXISTS (FactorGroupID) REFERENCES factorgroup (factorgroupID) ON DELETE CASCADE;
ALTER TABLE gradtagdata
  ADD CONSTRAINT fk_gradtagdata_gradtagid FOREIGN KEY IF NOT EXISTS (GradTagID) REFERENCES gradtag (gradtagID) ON DELETE CASCADE;

-- Monitoring (objects, time ranges)
ALTER TABLE monitoringobject
  ADD CONSTRAINT fk_monitoringobject_monitoringid FOREIGN KEY IF NOT EXISTS (MonitoringID) REFERENCES monitoring (monitoringID) ON DELETE CASCADE;
ALTER TABLE timerange
  ADD CONSTRAINT fk_timerange_monitoringid FOREIGN KEY IF NOT EXISTS (MonitoringID) REFERENCES monitoring (monitoringID) ON DELETE CASCADE;

-- Agreement: ContractGroup (sub-groups, contracts), Contract (prices, tariff relations, CO2
-- values), TariffGroup (sub-groups, tariffs), Tariff (tariff times)
ALTER TABLE contractgroup
  ADD CONSTRAINT fk_contractgroup_parentid FOREIGN KEY IF NOT EXISTS (ParentID) REFERENCES contractgroup (contractgroupID) ON DELETE CASCADE,
  ADD CONSTRAINT fk_contractgroup_mediumid FOREIGN KEY IF NOT EXISTS (MediumID) REFERENCES medium (mediumID) ON DELETE CASCADE;
ALTER TABLE contract
  ADD CONSTRAINT fk_contract_contractgroupid FOREIGN KEY IF NOT EXISTS (ContractGroupID) REFERENCES contractgroup (contractgroupID) ON DELETE CASCADE;
ALTER TABLE price
  ADD CONSTRAINT fk_price_contractid FOREIGN KEY IF NOT EXISTS (ContractID) REFERENCES contract (contractID) ON DELETE CASCADE;
ALTER TABLE contracttariffrel
  ADD CONSTRAINT fk_contracttariffrel_contractid FOREIGN KEY IF NOT EXISTS (ContractID) REFERENCES contract (contractID) ON DELETE CASCADE;
ALTER TABLE co2value
  ADD CONSTRAINT fk_co2value_contractid FOREIGN KEY IF NOT EXISTS (ContractID) REFERENCES contract (contractID) ON DELETE CASCADE;
ALTER TABLE tariffgroup
  ADD CONSTRAINT fk_tariffgroup_parentid FOREIGN KEY IF NOT EXISTS (ParentID) REFERENCES tariffgroup (tariffgroupID) ON DELETE CASCADE;
ALTER TABLE tariff
  ADD CONSTRAINT fk_tariff_tariffgroupid FOREIGN KEY IF NOT EXISTS (TariffGroupID) REFERENCES tariffgroup (tariffgroupID) ON DELETE CASCADE;
ALTER TABLE tarifftime
  ADD CONSTRAINT fk_tarifftime_tariffid FOREIGN KEY IF NOT EXISTS (TariffID) REFERENCES tariff (tariffID) ON DELETE CASCADE;

-- Clearing: ClearingGroup (sub-groups, clearing points), ClearingPoint (data sources), Billing
-- (billing sources)
ALTER TABLE clearinggroup
  ADD CONSTRAINT fk_clearinggroup_parentid FOREIGN KEY IF NOT EXISTS (ParentID) REFERENCES clearinggroup (clearinggroupID) ON DELETE CASCADE;
ALTER TABLE clearingpoint
  ADD CONSTRAINT fk_clearingpoint_clearinggroupid FOREIGN KEY IF NOT EXISTS (ClearingGroupID) REFERENCES clearinggroup (clearinggroupID) ON DELETE CASCADE;
ALTER TABLE cpdatasource
  ADD CONSTRAINT fk_cpdatasource_clearingpointid FOREIGN KEY IF NOT EXISTS (ClearingPointID) REFERENCES clearingpoint (clearingpointID) ON DELETE CASCADE;
ALTER TABLE billingsource
  ADD CONSTRAINT fk_billingsource_billingid FOREIGN KEY IF NOT EXISTS (BillingID) REFERENCES billing (billingID) ON DELETE CASCADE;

-- Reporting: ReportGroup (sub-groups, reports), Report (report objects, media)
ALTER TABLE reportgroup
  ADD CONSTRAINT fk_reportgroup_parentid FOREIGN KEY IF NOT EXISTS (ParentID) REFERENCES reportgroup (reportgroupID) ON DELETE CASCADE;
ALTER TABLE report
  ADD CONSTRAINT fk_report_reportgroupid FOREIGN KEY IF NOT EXISTS (ReportGroupID) REFERENCES reportgroup (reportgroupID) ON DELETE CASCADE;
ALTER TABLE reportobject
  ADD CONSTRAINT fk_reportobject_reportid FOREIGN KEY IF NOT EXISTS (ReportID) REFERENCES report (reportID) ON DELETE CASCADE;
ALTER TABLE reportmedium
  ADD CONSTRAINT fk_reportmedium_reportid FOREIGN KEY IF NOT EXISTS (ReportID) REFERENCES report (reportID) ON DELETE CASCADE;

-- AddressBook: Address (data sources, source groups), SourceGroup (source objects)
ALTER TABLE addressdatasource
  ADD CONSTRAINT fk_addressdatasource_addressid FOREIGN KEY IF NOT EXISTS (AddressID) REFERENCES address (addressID) ON DELETE CASCADE;
ALTER TABLE sourcegroup
  ADD CONSTRAINT fk_sourcegroup_addressid FOREIGN KEY IF NOT EXISTS (AddressID) REFERENCES address (addressID) ON DELETE CASCADE;
ALTER TABLE sourceobject
  ADD CONSTRAINT fk_sourceobject_sourcegroupid FOREIGN KEY IF NOT EXISTS (SourceGroupID) REFERENCES sourcegroup (sourcegroupID) ON DELETE CASCADE;

-- Common, Curve, User, Security, Service, Balance, Online, QR, MQTT
ALTER TABLE analysesdata
  ADD CONSTRAINT fk_analysesdata_analysesid FOREIGN KEY IF NOT EXISTS (AnalysesID) REFERENCES analyses (analysesID) ON DELETE CASCADE;
ALTER TABLE dbcalendarday
  ADD CONSTRAINT fk_dbcalendarday_dbcalendarid FOREIGN KEY IF NOT EXISTS (DBCalendarID) REFERENCES dbcalendar (dbcalendarID) ON DELETE CASCADE;
ALTER TABLE dbchartobject
  ADD CONSTRAINT fk_dbchartobject_dbchartid FOREIGN KEY IF NOT EXISTS (DBChartID) REFERENCES dbchart (dbchartID) ON DELETE CASCADE;
ALTER TABLE templatedata
  ADD CONSTRAINT fk_templatedata_templateid FOREIGN KEY IF NOT EXISTS (TemplateID) REFERENCES template (templateID) ON DELETE CASCADE;
ALTER TABLE curvegroup
  ADD CONSTRAINT fk_curvegroup_parentid FOREIGN KEY IF NOT EXISTS (ParentID) REFERENCES curvegroup (curvegroupID) ON DELETE CASCADE;
ALTER TABLE curve
  ADD CONSTRAINT fk_curve_curvegroupid FOREIGN KEY IF NOT EXISTS (CurveGroupID) REFERENCES curvegroup (curvegroupID) ON DELETE CASCADE;
ALTER TABLE curvedata
  ADD CONSTRAINT fk_curvedata_curveid FOREIGN KEY IF NOT EXISTS (CurveID) REFERENCES curve (curveID) ON DELETE CASCADE;
ALTER TABLE userobject
  ADD CONSTRAINT fk_userobject_userviewid FOREIGN KEY IF NOT EXISTS (UserViewID) REFERENCES userview (userviewID) ON DELETE CASCADE;
ALTER TABLE dbgroup
  ADD CONSTRAINT fk_dbgroup_parentid FOREIGN KEY IF NOT EXISTS (ParentID) REFERENCES dbgroup (dbgroupID) ON DELETE CASCADE;
ALTER TABLE dbuser
  ADD CONSTRAINT fk_dbuser_dbgroupid FOREIGN KEY IF NOT EXISTS (DBGroupID) REFERENCES dbgroup (dbgroupID) ON DELETE CASCADE;
ALTER TABLE jobrequestpara
  ADD CONSTRAINT fk_jobrequestpara_jobrequestid FOREIGN KEY IF NOT EXISTS (JobRequestID) REFERENCES jobrequest (jobrequestID) ON DELETE CASCADE;
ALTER TABLE balanceobject
  ADD CONSTRAINT fk_balanceobject_balanceid FOREIGN KEY IF NOT EXISTS (BalanceID) REFERENCES balance (balanceID) ON DELETE CASCADE;
ALTER TABLE onlinesource
  ADD CONSTRAINT fk_onlinesource_onlinegroupid FOREIGN KEY IF NOT EXISTS (OnlineGroupID) REFERENCES onlinegroup (onlinegroupID) ON DELETE CASCADE;
ALTER TABLE qrdata
  ADD CONSTRAINT fk_qrdata_qrcodeid FOREIGN KEY IF NOT EXISTS (QRCodeID) REFERENCES qrcode (qrcodeID) ON DELETE CASCADE;
ALTER TABLE mqtttopic
  ADD CONSTRAINT fk_mqtttopic_mqttclientid FOREIGN KEY IF NOT EXISTS (MQTTClientID) REFERENCES mqttclient (mqttclientID) ON DELETE CASCADE;

SET FOREIGN_KEY_CHECKS = 1;

-- Rows left behind by parents deleted before the keys existed; each delete cascades further.
DELETE FROM channel WHERE DeviceID NOT IN (SELECT DeviceID FROM device);
DELETE FROM devicepara WHERE DeviceID NOT IN (SELECT DeviceID FROM device);
DELETE FROM mbusdevice WHERE DeviceID NOT IN (SELECT DeviceID FROM device);
DELETE FROM channelcontractrel WHERE ChannelID NOT IN (SELECT ChannelID FROM channel);
DELETE FROM channelmbusrel WHERE ChannelID NOT IN (SELECT ChannelID FROM channel);
DELETE FROM channeldata WHERE DataSetID NOT IN (SELECT DataSetID FROM dataset);
DELETE FROM clearingdata WHERE ClearingSetID NOT IN (SELECT ClearingSetID FROM clearingset);
DELETE FROM net WHERE MediumID NOT IN (SELECT MediumID FROM medium);
DELETE FROM net WHERE ParentID NOT IN (SELECT NetID FROM net);
DELETE FROM measurepos WHERE NetID NOT IN (SELECT NetID FROM net);
DELETE FROM mpdatasource WHERE MeasurePosID NOT IN (SELECT MeasurePosID FROM measurepos);
DELETE FROM mpfactor WHERE MeasurePosID NOT IN (SELECT MeasurePosID FROM measurepos);
DELETE FROM mptimerange WHERE MeasurePosID NOT IN (SELECT MeasurePosID FROM measurepos);
DELETE FROM mpsourcedata WHERE MPDataSourceID NOT IN (SELECT MPDataSourceID FROM mpdatasource);
DELETE FROM mpformula WHERE MPDataSourceID NOT IN (SELECT MPDataSourceID FROM mpdatasource);
DELETE FROM objectinfo WHERE MeterID NOT IN (SELECT MeterID FROM meter)
  OR StructureID NOT IN (SELECT StructureID FROM structure)
  OR MonitoringID NOT IN (SELECT MonitoringID FROM monitoring)
  OR ContractID NOT IN (SELECT ContractID FROM contract)
  OR ClearingPointID NOT IN (SELECT ClearingPointID FROM clearingpoint)
  OR ReportID NOT IN (SELECT ReportID FROM report)
  OR MeasurePosID NOT IN (SELECT MeasurePosID FROM measurepos)
  OR NetID NOT IN (SELECT NetID FROM net);
DELETE FROM meter WHERE MeterTypeID NOT IN (SELECT MeterTypeID FROM metertype);
DELETE FROM meterdata WHERE MeterID NOT IN (SELECT MeterID FROM meter);
DELETE FROM checkdate WHERE MeterID NOT IN (SELECT MeterID FROM meter);
DELETE FROM structuredatasource WHERE StructureID NOT IN (SELECT StructureID FROM structure);
DELETE FROM visualelement WHERE StructureID NOT IN (SELECT StructureID FROM structure);
DELETE FROM structurefunction WHERE StructureID NOT IN (SELECT StructureID FROM structure);
DELETE FROM factordata WHERE FactorGroupID NOT IN (SELECT FactorGroupID FROM factorgroup);
DELETE FROM gradtagdata WHERE GradTagID NOT IN (SELECT GradTagID FROM gradtag);
DELETE FROM monitoringobject WHERE MonitoringID NOT IN (SELECT MonitoringID FROM monitoring);
DELETE FROM timerange WHERE MonitoringID NOT IN (SELECT MonitoringID FROM monitoring);
DELETE FROM contractgroup WHERE ParentID NOT IN (SELECT ContractGroupID FROM contractgroup);
DELETE FROM contractgroup WHERE MediumID NOT IN (SELECT MediumID FROM medium);
DELETE FROM contract WHERE ContractGroupID NOT IN (SELECT ContractGroupID FROM contractgroup);
DELETE FROM price WHERE ContractID NOT IN (SELECT ContractID FROM contract);
DELETE FROM contracttariffrel WHERE ContractID NOT IN (SELECT ContractID FROM contract);
DELETE FROM co2value WHERE ContractID NOT IN (SELECT ContractID FROM contract);
DELETE FROM tariffgroup WHERE ParentID NOT IN (SELECT TariffGroupID FROM tariffgroup);
DELETE FROM tariff WHERE TariffGroupID NOT IN (SELECT TariffGroupID FROM tariffgroup);
DELETE FROM tarifftime WHERE TariffID NOT IN (SELECT TariffID FROM tariff);
DELETE FROM clearinggroup WHERE ParentID NOT IN (SELECT ClearingGroupID FROM clearinggroup);
DELETE FROM clearingpoint WHERE ClearingGroupID NOT IN (SELECT ClearingGroupID FROM clearinggroup);
DELETE FROM cpdatasource WHERE ClearingPointID NOT IN (SELECT ClearingPointID FROM clearingpoint);
DELETE FROM billingsource WHERE BillingID NOT IN (SELECT BillingID FROM billing);
DELETE FROM reportgroup WHERE ParentID NOT IN (SELECT ReportGroupID FROM reportgroup);
DELETE FROM report WHERE ReportGroupID NOT IN (SELECT ReportGroupID FROM reportgroup);
DELETE FROM reportobject WHERE ReportID NOT IN (SELECT ReportID FROM report);
DELETE FROM reportmedium WHERE ReportID NOT IN (SELECT ReportID FROM report);
DELETE FROM addressdatasource WHERE AddressID NOT IN (SELECT AddressID FROM address);
DELETE FROM sourcegroup WHERE AddressID NOT IN (SELECT AddressID FROM address);
DELETE FROM sourceobject WHERE SourceGroupID NOT IN (SELECT SourceGroupID FROM sourcegroup);
DELETE FROM analysesdata WHERE AnalysesID NOT IN (SELECT AnalysesID FROM analyses);
DELETE FROM dbcalendarday WHERE DBCalendarID NOT IN (SELECT DBCalendarID FROM dbcalendar);
DELETE FROM dbchartobject WHERE DBChartID NOT IN (SELECT DBChartID FROM dbchart);
DELETE FROM templatedata WHERE TemplateID NOT IN (SELECT TemplateID FROM template);
DELETE FROM curvegroup WHERE ParentID NOT IN (SELECT CurveGroupID FROM curvegroup);
DELETE FROM curve WHERE CurveGroupID NOT IN (SELECT CurveGroupID FROM curvegroup);
DELETE FROM curvedata WHERE CurveID NOT IN (SELECT CurveID FROM curve);
DELETE FROM userobject WHERE UserViewID NOT IN (SELECT UserViewID FROM userview);
DELETE FROM dbgroup WHERE ParentID NOT IN (SELECT DBGroupID FROM dbgroup);
DELETE FROM dbuser WHERE DBGroupID NOT IN (SELECT DBGroupID FROM dbgroup);
DELETE FROM jobrequestpara WHERE JobRequestID NOT IN (SELECT JobRequestID FROM jobrequest);
DELETE FROM balanceobject WHERE BalanceID NOT IN (SELECT BalanceID FROM balance);
DELETE FROM onlinesource WHERE OnlineGroupID NOT IN (SELECT OnlineGroupID FROM onlinegroup);
DELETE FROM qrdata WHERE QRCodeID NOT IN (SELECT QRCodeID FROM qrcode);
DELETE FROM mqtttopic WHERE MQTTClientID NOT IN (SELECT MQTTClientID FROM mqttclient);

-- DeviceLocation (devices): the list holds only devices not marked ToDelete. A device marked
-- ToDelete keeps its location id after the location is deleted (the device tree deletes a
-- location once its devices are marked), and the AutoDeleteThread removes it with its data.
DROP TRIGGER IF EXISTS devicelocation_delete;
CREATE TRIGGER devicelocation_delete AFTER DELETE ON devicelocation FOR EACH ROW
  DELETE FROM device WHERE DeviceLocationID = OLD.DeviceLocationID AND (ToDelete IS NULL OR ToDelete = 0);
