-- Rows the first login and the jobs need. Loaded by .ci/db-setup after the schema.
-- Group 1 is an administrator group (type 1), groups 2 and 3 the standard user and web-user groups
-- (types 2 and 3) the user screens list; user 1 is the user of the login "web" (the JDBC
-- account) and the one that skips the menu rights. Log in as Administrator with the empty password
-- (the default of the connect dialog), or as web / web.
-- No dblicence row: the program runs in its demo mode.
SET NAMES utf8mb4;

INSERT INTO dbgroup (DBGroupID, NAME, DESCRIPTION, TimeStamp, Type, ParentID, Special, CanWrite, PictureID)
VALUES (1, 'Administrator', NULL, UTC_TIMESTAMP(), 1, NULL, 0, 1, NULL),
       (2, 'Benutzer', NULL, UTC_TIMESTAMP(), 2, NULL, 0, 1, NULL),
       (3, 'Web-Benutzer', NULL, UTC_TIMESTAMP(), 3, NULL, 0, 1, NULL);

INSERT INTO dbuser (DBUserID, NAME, DESCRIPTION, TimeStamp, Login, Password, Active, DBGroupID, Locale,
                    Special, PasswordType, CanWrite)
VALUES (1, 'Administrator', NULL, UTC_TIMESTAMP(), 'Administrator', '', 1, 1, 'de', 0, 0, 1);

-- The built-in media (MediumID = Type = the constants of Database/Measure/Medium, ids below 100;
-- Medium.store() never writes them, imports look them up by type). Units as Database/Measure/MyUnit
-- takes them as factor 1. Brennwert (26) and MByte are created by Medium.get when first needed.
INSERT INTO medium (MediumID, Type, NAME, TimeStamp, Unit, PowerUnit, CanSum) VALUES
  (1, 1, 'Strom', UTC_TIMESTAMP(), 'kWh', 'kW', 1),
  (2, 2, 'Gas', UTC_TIMESTAMP(), 'm3', 'm3/h', 1),
  (3, 3, 'Wasser', UTC_TIMESTAMP(), 'm3', 'm3/h', 1),
  (4, 4, 'Temperatur', UTC_TIMESTAMP(), '°C', '°C', 0),
  (5, 5, 'Druckluft', UTC_TIMESTAMP(), 'm3', 'm3/h', 1),
  (6, 6, 'Dampf', UTC_TIMESTAMP(), 't', 't/h', 1),
  (7, 7, 'Feuchte', UTC_TIMESTAMP(), '%', '%', 0),
  (8, 8, 'Öl', UTC_TIMESTAMP(), 'l', 'l/h', 1),
  (9, 9, 'Spannung', UTC_TIMESTAMP(), 'V', 'V', 0),
  (10, 10, 'Stromstärke', UTC_TIMESTAMP(), 'A', 'A', 0),
  (11, 11, 'Blindarbeit', UTC_TIMESTAMP(), 'kvarh', 'kvar', 1),
  (12, 12, 'Ein/Aus', UTC_TIMESTAMP(), '', '', 0),
  (13, 13, 'Stunden', UTC_TIMESTAMP(), 'h', 'h', 1),
  (14, 14, 'Druck', UTC_TIMESTAMP(), 'bar', 'bar', 0),
  (15, 15, 'Geschwindigkeit', UTC_TIMESTAMP(), 'm/s', 'm/s', 0),
  (16, 16, 'Richtung', UTC_TIMESTAMP(), '°', '°', 0),
  (17, 17, 'Gradtagzahl', UTC_TIMESTAMP(), 'Kd', 'Kd', 1),
  (18, 18, 'Gas kWh', UTC_TIMESTAMP(), 'kWh', 'kW', 1),
  (19, 19, 'Frequenz', UTC_TIMESTAMP(), 'Hz', 'Hz', 0),
  (20, 20, 'Kelvin', UTC_TIMESTAMP(), 'K', 'K', 0),
  (21, 21, 'Scheinarbeit', UTC_TIMESTAMP(), 'kVAh', 'kVA', 1),
  (22, 22, 'Nummer', UTC_TIMESTAMP(), 'No', 'No', 0),
  (23, 23, 'Masse', UTC_TIMESTAMP(), 't', 't/h', 1),
  (24, 24, 'Meter', UTC_TIMESTAMP(), 'm', 'm', 0),
  (25, 25, 'Minuten', UTC_TIMESTAMP(), 'min', 'min', 1);
